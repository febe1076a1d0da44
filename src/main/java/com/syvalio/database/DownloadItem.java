/*
 * Links a video to its job in the system DownloadManager, either read from a database row or built
 * directly. Unlike the catalogue classes, its fields have setters, so a record can change its
 * download id or its video after it is read.
 */
package com.syvalio.database;

import android.database.Cursor;

public class DownloadItem {
    private int id;                 // identification of the download record
    private long downloadId;        // id in the system DownloadManager, -1 when stopped
    private int videoId;            // video that is downloaded

    public DownloadItem() {}

    /**
     * Columns 0, 1 and 2 must be id, download id and video id. The download id is read as a long
     * to match the DownloadManager's ids.
     */
    public DownloadItem(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        downloadId = cursor.getLong(1);
        videoId = cursor.getInt(2);
    }

    public DownloadItem(int id, long downloadId, int videoId) {
        this.id = id;
        this.downloadId = downloadId;
        this.videoId = videoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

}
