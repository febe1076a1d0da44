/*
 * Queues video downloads into the app's external Movies folder, cancels them, and reads back each
 * download's status and progress through the Android DownloadManager. The system service is looked
 * up by the first instance and reused by all later ones. Each instance keeps its own Context to
 * resolve the destination folder. The id returned by addUrl is the key for stop, getStatus and
 * getPercentProcess, and -1 stands for no download.
 */
package com.syvalio.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Keeps a single shared DownloadManager instance for the whole application.
 */
public class CademyDownloadManager {
    private static DownloadManager downloadManager = null;
    private Context context;

    public CademyDownloadManager(Context context){
        this.context = context;

        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

    }

    public long addUrl(String url,String saveFileName,String videoName,String lectureName, String courseName){
        Uri download_uri = Uri.parse(url);
        // Makes sure the Movies folder under the app's external files directory exists before the
        // download is queued into it.
        context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).mkdir();
        // The returned id is the only handle to this download; downloads may use Wi-Fi or mobile
        // data but not roaming.
        long requestId = downloadManager.enqueue(new DownloadManager.Request(download_uri)

                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(videoName)
                .setDescription(courseName + " - " + lectureName)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES,saveFileName)
                .setVisibleInDownloadsUi(false));

                // the downloaded file is not shown in the system downloads app

        return requestId;
    }

    public void pause(long requestId) {

    }

    public void stop(long requestId) {
        // -1 marks an item with no download, so there is nothing to remove; removing cancels the
        // download and deletes its file.
        if(requestId != -1) {
            downloadManager.remove(requestId);
        }
    }
    public int getStatus(long requestId){
        // Stays -1 when the id matches no download, for example after it was removed.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor c = downloadManager.query(query);
        if(c.moveToFirst()){
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            result = c.getInt(columnIndex);
        }
        c.close();

        return result;
    }

    public String getStatusMessage(int status){
        // Any status not listed, including -1 from getStatus, keeps this default text.
        String msg = "Download is nowhere in sight";
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                msg = "ادامه";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "منتظر بمانید";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "توقف";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "نمایش";
                break;
            case DownloadManager.STATUS_FAILED:
                msg = "تلاش دوباره";
                break;
        }
        return msg;
    }

    public double getPercentProcess(long requestId) {
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(requestId);
        Cursor c = downloadManager.query(q);

        // 0 also covers an unknown id, whose query returns an empty cursor.
        double percent = 0;

        if(c.moveToFirst()){
            int _size = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int _downloaded = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            long size = c.getLong(_size);
            long downloaded = c.getLong(_downloaded);
            // Total size is -1 until the server reports it, and percent stays 0 then; e.g.
            // 3,250,000 of 5,000,000 bytes gives 65.0.
            if (size != -1)
                percent =  downloaded * 100.0 / size;
        }
        c.close();
        return percent; // it's a number i.e: 65(%) or 70(%)
    }

}
