/*
 * Subclasses fix T to one record type, so Gson, which cannot resolve a bare type parameter, knows
 * what to build for results.
 */
package com.syvalio.database.sync;

/**
 * One page of a list of the sync server, as Gson reads it.
 */
public class ResponseItem<T> {
    private String next;            // link of the following page, null on the last one
    private T[] results;            // the records of this page

    public String getNext() {
        return next;
    }

    public T[] getResults() {
        return results;
    }

}
