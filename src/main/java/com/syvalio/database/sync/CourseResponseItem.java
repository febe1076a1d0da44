package com.syvalio.database.sync;

import com.syvalio.database.Course;

/**
 * One page of the server's course list.
 */
public class CourseResponseItem extends ResponseItem<Course> {
}
