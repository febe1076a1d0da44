package com.syvalio.database.sync;

import com.syvalio.database.Lecture;

/**
 * One page of the server's lecture list, as Gson reads it.
 */
public class LectureResponseItem {
    private String next;            // link of the following page, null on the last one
    private Lecture[] results;         // the lectures of this page

    public String getNext() {
        return next;
    }

    public Lecture[] getResults() {
        return results;
    }

}
