/*
 * Pulls the publisher list from the server one page at a time and writes it to the local database;
 * it is the first step SyncServer.sync starts. Each syncWithServer call runs an AsyncTask. The
 * background half performs the HTTP GET and maps the JSON to a PublisherResponseItem; the
 * main-thread half retries the same link through SyncServer.retry when that is null. Otherwise it
 * stores the page, records each id in SyncServer.publisherListID, and either follows the next link
 * or calls SyncServer.syncPublishersFinished to start teachers.
 */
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

public class SyncPublishers {

    /**
     * check for publishers in the server and add to database
     */
    public static void syncWithServer(final Context context, final String link) {
        // Being local lets the task use the final context and link; a new instance is needed for
        // each page since an AsyncTask runs only once.
        class Fetcher extends AsyncTask<Void, Void, PublisherResponseItem> {

            /**
             * Left null by every failure path, which is how onPostExecute tells a failed page from
             * a loaded one.
             */
            private PublisherResponseItem result;

            @Override
            protected PublisherResponseItem doInBackground(Void... params) {
                // connect to server and get publishers
                try {
                    // url
                    HttpClient client = new DefaultHttpClient();
                    // Holds the sync's starting link on the first call and the previous page's
                    // next link afterwards.
                    HttpGet method = new HttpGet(link);
                    Log.e("link" , link);
                    HttpResponse httpResponse = client.execute(method);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Only status 200 is parsed; any other code, such as 500, returns null and
                    // causes a retry of this link.
                    if (statusCode == HttpStatus.SC_OK) {
                        // download
                        HttpEntity entity = httpResponse.getEntity();
                        InputStream content = entity.getContent();
                        try {
                            // Mapping errors are caught below, so result is either a fully parsed
                            // page or null.
                            Reader reader = new InputStreamReader(content);
                            // get objects
                            result = jsonTOClass(reader);
                            handleList();
                        } catch (Exception ex) {
                            Log.e("syncPublishers", "1: "+statusLine.getStatusCode() + ex);
                            failedLoading();
                        } finally {
                            // Runs in finally so the stream is closed on both the success and the
                            // exception path.
                            content.close();
                        }
                    } else {
                        Log.e("syncPublishers", "2: " + statusLine.getStatusCode());
                        failedLoading();
                    }
                } catch (Exception ex) {
                    Log.e("syncPublishers", "3: " + ex);
                    failedLoading();
                }
                return result;
            } //end of doInBackground method

            protected void onPostExecute(PublisherResponseItem res) {
                // The retry request is the same page link, so pages already committed are not
                // downloaded again.
                if( res == null)
                    SyncServer.retry(new Runnable() {
                        public void run() {
                            SyncPublishers.syncWithServer(context, link);
                        }
                    });
                else {
                    DataSource db = DataSource.getInstance(context);
                    // One transaction per page commits all of that page's publishers together.
                    db.beginTransaction();
                    for (int i = 0; i < res.getResults().length; i++) {
                        db.saveNewPublisher(res.getResults()[i]);
                        // Ids from every page of this sync accumulate here; publishers stored
                        // locally but absent from the list are deleted at the end of the sync.
                        SyncServer.publisherListID.add(res.getResults()[i].getId());
                    }
                    db.commitTransaction();
                    // A null next link ends this step and starts the teacher step; otherwise the
                    // following page is handled by a new task after this commit.
                    if(res.getNext() == null)
                        SyncServer.syncPublishersFinished();
                    else
                        SyncPublishers.syncWithServer(context, res.getNext());
                }
            }

            private void failedLoading() {
                Log.e("syncPublishers", "failed");
            }

            private void handleList()
            {
                Log.d("syncPublishers", "succeeded");
            }
        } // end of Fetcher class
        Fetcher f = new Fetcher();
        f.execute();
    }

    /* converts json data to a response object */
    private static PublisherResponseItem jsonTOClass( Reader reader) {
        Log.e("JsonToClass", "yoohoo!");
        // read and convert json object
        // set converter date format pattern
        GsonBuilder builder = new GsonBuilder();
        // A new Gson per call; the date pattern matters only for Date-typed response fields, and
        // malformed JSON throws into doInBackground's handler.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // read objects
        PublisherResponseItem item = gson.fromJson(reader, PublisherResponseItem.class);
        Log.e("JsonToClass" , "oohooy!");
        return item;
    }

}
