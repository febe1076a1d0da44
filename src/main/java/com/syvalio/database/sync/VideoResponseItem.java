package com.syvalio.database.sync;

import com.syvalio.database.Video;

/**
 * One page of the server's video list.
 */
public class VideoResponseItem extends ResponseItem<Video> {
}
