package com.syvalio.database.sync;

import com.syvalio.database.Video;

/**
 * One page of the server's video list, as Gson reads it.
 */
public class VideoResponseItem {
    private String next;            // link of the following page, null on the last one
    private Video[] results;         // the videos of this page

    public String getNext() {
        return next;
    }

    public Video[] getResults() {
        return results;
    }

}
