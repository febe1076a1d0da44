package com.syvalio.database.sync;

import com.syvalio.database.Publisher;

/**
 * One page of the server's publisher list, as Gson reads it.
 */
public class PublisherResponseItem {
    private String next;            // link of the following page, null on the last one
    private Publisher[] results;         // the publishers of this page

    public String getNext() {
        return next;
    }

    public Publisher[] getResults() {
        return results;
    }

}
