/*
 * Fetches lectures from the server page by page and stores them locally; SyncServer runs this step
 * after courses and before videos. syncWithServer starts an AsyncTask whose background half
 * downloads and parses one page into a LectureResponseItem. Its main-thread half either schedules
 * a retry of the same link through SyncServer.retry, or saves the page's lectures in one
 * transaction and appends their ids to SyncServer.lectureListID. It then follows the page's next
 * link, or calls SyncServer.syncLecturesFinished when there is none.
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

public class SyncLectures {

    /**
     * check for lectures in the server and add to database
     */
    public static void syncWithServer(final Context context, final String link) {
        // A local class, so it captures the final context and link; each page gets its own
        // instance because an AsyncTask cannot be executed twice.
        class Fetcher extends AsyncTask<Void, Void, LectureResponseItem> {
            /**
             * Assigned only after successful parsing; any failure path leaves it null, which
             * onPostExecute treats as a failure.
             */
            private LectureResponseItem result;
            @Override
            protected LectureResponseItem doInBackground(Void... params) {

                // connect to server and get lectures
                try {
                    // url
                    HttpClient client = new DefaultHttpClient();
                    // The link is either the first-page link from SyncServer or the next link
                    // taken from the previous page's response.
                    HttpGet method = new HttpGet(link);
                    Log.e("link" , link);
                    HttpResponse httpResponse = client.execute(method);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // A non-200 status, for example 503, never reaches parsing, so the task
                    // returns null and the same link is retried.
                    if(statusCode == HttpStatus.SC_OK) {
                        HttpEntity entity = httpResponse.getEntity();
                        InputStream content = entity.getContent();
                        try{
                            // Exceptions from reading or mapping the JSON are caught just below,
                            // so result stays null instead of holding a partial page.
                            Reader reader = new InputStreamReader(content);
                            // get objects
                            result = jsonTOClass(reader);
                            handleList();
                        }catch(Exception ex){
                            Log.e("syncLectures" ,"1: " +  statusLine.getStatusCode()+ex );
                            failedLoading();
                        } finally {
                            // Closing in finally frees the connection's stream whether parsing
                            // succeeded or threw.
                            content.close();
                        }
                    } else {
                        Log.e("syncLectures" , "2: " + statusLine.getStatusCode());
                        failedLoading();
                    }
                } catch (Exception ex) {
                    Log.e("syncLectures" , "3: " + ex);
                    failedLoading();
                }
                return result;
            } //end of doInBackground method

            // save lectures to database
            @Override
            protected void onPostExecute(LectureResponseItem res) {
                // The retry repeats only the failed page, so lectures already committed from
                // earlier pages stay saved.
                if (res == null)
                    SyncServer.retry(new Runnable() {
                        public void run() {
                            SyncLectures.syncWithServer(context, link);
                        }
                    });
                else {
                    DataSource db = DataSource.getInstance(context);
                    // Wrapping the page in one transaction commits all of its lectures together.
                    db.beginTransaction();
                    for (int i = 0; i < res.getResults().length; i++) {
                        db.saveNewLecture(res.getResults()[i]);
                        // The id list is never cleared between pages, so after three pages it
                        // holds the ids from all three; SyncServer removes local lectures missing
                        // from it.
                        SyncServer.lectureListID.add(res.getResults()[i].getId());
                    }
                    db.commitTransaction();
                    // Without a next link this was the last page and the chain moves on to videos;
                    // otherwise the next page is fetched by a new task.
                    if(res.getNext() == null)
                        SyncServer.syncLecturesFinished();
                    else
                        SyncLectures.syncWithServer(context, res.getNext());
                }
            } // end of onPostExecute method

            private void failedLoading() {
                Log.e("syncLectures", "failed");
            }

            private void handleList()
            {
                Log.d("syncLectures", "succeeded");

            }
        }
        Fetcher f = new Fetcher();
        f.execute();
    }

    /**
     * converts json data to a response object
     */
    private static LectureResponseItem jsonTOClass( Reader reader) {
        Log.e("JsonToClass", "yoohoo!");
        // read and convert json object
        // set converter date format pattern
        GsonBuilder builder = new GsonBuilder();
        // A fresh Gson is built per call; the date pattern affects only response fields typed as
        // Date, and parse errors surface in doInBackground.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // read objects
        LectureResponseItem item = gson.fromJson(reader, LectureResponseItem.class);
        Log.e("JsonToClass" , "oohooy!");
        return item;
    }
}
