/*
 * A single url field, filled by Gson from the JSON key of the same name.
 */
package com.syvalio.downloader;

/**
 * The app server's answer to /request/get_url/, as Gson reads it.
 */
public class CademyURL {
    private String url;             // where the video can be fetched

    public String getUrl() {
        return url;
    }
}
