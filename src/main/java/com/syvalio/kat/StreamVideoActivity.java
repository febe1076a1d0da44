/*
 * Reuses PlayVideoActivity whole, overriding only getVideoUri so the extra is parsed as a URL.
 */
package com.syvalio.kat;

import android.net.Uri;

/**
 * Streams a video: "fileName" holds the URL that the app server gave for it.
 */
public class StreamVideoActivity extends PlayVideoActivity {

    @Override
    protected Uri getVideoUri(String fileName) {
        return Uri.parse(fileName);
    }
}
