package com.syvalio.database.sync;

import com.syvalio.database.Lecture;

/**
 * One page of the server's lecture list.
 */
public class LectureResponseItem extends ResponseItem<Lecture> {
}
