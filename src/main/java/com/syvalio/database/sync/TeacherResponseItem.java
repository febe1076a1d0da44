package com.syvalio.database.sync;

import com.syvalio.database.Teacher;

/**
 * One page of the server's teacher list, as Gson reads it.
 */
public class TeacherResponseItem {
    private String next;            // link of the following page, null on the last one
    private Teacher[] results;         // the teachers of this page

    public String getNext() {
        return next;
    }

    public Teacher[] getResults() {
        return results;
    }

}
