package com.syvalio.database.sync;

import com.syvalio.database.Course;

/**
 * One page of the server's course list, as Gson reads it.
 */
public class CourseResponseItem {
    private String next;            // link of the following page, null on the last one
    private Course[] results;         // the courses of this page

    public String getNext() {
        return next;
    }

    public Course[] getResults() {
        return results;
    }

}
