package com.syvalio.database.sync;

import com.syvalio.database.Teacher;

/**
 * One page of the server's teacher list.
 */
public class TeacherResponseItem extends ResponseItem<Teacher> {
}
