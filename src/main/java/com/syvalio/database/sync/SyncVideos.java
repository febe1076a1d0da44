package com.syvalio.database.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvalio.database.DataSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the video list page by page; each page is saved before its next link is requested.
 */
public class SyncVideos {

    /**
     * syncWithServer() fetch all videos list from server and then add to database.
     */
    public static void syncWithServer(final Context context, final String link) {

        // A new task per request; context and link are captured, so a retry or the next page
        // starts a fresh task.
        class Fetcher extends AsyncTask<Void, Void, VideoResponseItem> {

            /**
             * Null until jsonTOClass succeeds, so every failure path below returns null.
             */
            VideoResponseItem result;

            @Override
            protected VideoResponseItem doInBackground(Void... params) {
                try {

                    /* Connect to server */
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(link);    /* Method type is GET */
                    Log.e("link", link);

                    HttpResponse res = client.execute(get);
                    StatusLine status = res.getStatusLine();
                    // Any status other than 200 is logged and leaves the result null.
                    if (status.getStatusCode() == HttpStatus.SC_OK) {

                        /* Response is OK */
                        HttpEntity entity = res.getEntity();

                        InputStream inputStream = entity.getContent();
                        try {
                            Reader reader = new InputStreamReader(inputStream);

                            /* Response list convert to class */
                            result = jsonTOClass(reader);

                            handleList();
                        } catch (Exception ex) {

                            /* Write error to log */
                            Log.e("syncVideos", "1: " + status.getStatusCode() + ex);
                            failedLoading();
                        } finally {
                            inputStream.close();
                        }
                    } else {

                        /* Write error to log */
                        Log.e("syncVideos", "2: " + status.getStatusCode());
                        failedLoading();
                    }
                } catch (Exception ex) {

                    /* Write error to log */
                    Log.e("syncVideos", "3: " + ex);
                    failedLoading();
                }
                return result;
            }

            @Override
            protected void onPostExecute(VideoResponseItem result) {
                // Every failure lands here and requests the same link again after a pause, a few
                // times at most (see SyncServer.retry).
                if (result == null) {

                    /* Result is null - Request again */
                    SyncServer.retry(new Runnable() {
                        public void run() {
                            syncWithServer(context, link);
                        }
                    });
                } else {

                    /* For another request or finish operation */
                    DataSource db = DataSource.getInstance(context);
                    // One transaction per page, so all videos of a page are committed together.
                    db.beginTransaction();
                    // An empty results array saves nothing, but the next link is still followed.
                    for (int i = 0; i < result.getResults().length; i++) {

                        /* Add video to videos table in database */
                        db.saveNewVideo(result.getResults()[i]);

                        /* Add video to downloaded videos list */
                        SyncServer.videoListID.add(result.getResults()[i].getId());
                    }
                    db.commitTransaction();

                    // A null next link means the last page; syncVideosFinished is called only
                    // then.
                    if (result.getNext() == null) {

                        /* Finish operation */
                        SyncServer.syncVideosFinished();
                    } else {

                        /* For another request */
                        syncWithServer(context, result.getNext());
                    }
                }
            }

            private void failedLoading() {

                /* Sync process failed */
                Log.e("syncVideos", "failed");
            }

            private void handleList() {

                /* Sync process succeeded */
                Log.d("syncVideos", "succeeded");
            }
        }
        Fetcher fetcher = new Fetcher();
        fetcher.execute();
    }

    /**
     * Parses one page. Dates are 12-hour with AM/PM, e.g. "11/2/15 09:05 AM".
     */
    private static VideoResponseItem jsonTOClass(Reader reader) {
        Log.e("JsonToClass", "yoohoo!");
        VideoResponseItem responseItem;
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        /* Response list convert to class */
        responseItem = gson.fromJson(reader, VideoResponseItem.class);
        Log.e("JsonToClass", "oohooy!");
        return responseItem;
    }

}
