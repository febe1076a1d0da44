/*
 * Downloads the course list from the server one page at a time and stores it locally, as the third
 * step of SyncServer's chain. Each syncWithServer call starts an AsyncTask: doInBackground does
 * the HTTP GET and parses the JSON into a CourseResponseItem. onPostExecute, on the main thread,
 * then either asks SyncServer.retry to repeat the same link or saves the page and records every
 * course id in SyncServer.courseListID. A page with a next link triggers another syncWithServer
 * call; after the last page control passes to SyncServer.syncCoursesFinished.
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

public class SyncCourses {

    /**
     * check for courses in the server and add to database
     */
    public static void syncWithServer(final Context context, final String link) {
        // Declared inside the method so it can read the final context and link parameters; a fresh
        // instance is created per page because an AsyncTask can be executed only once.
        class Fetcher extends AsyncTask<Void, Void, CourseResponseItem> {
            /**
             * Stays null unless parsing completes, and null is the only failure signal
             * onPostExecute receives.
             */
            private CourseResponseItem result;

            @Override
            protected CourseResponseItem doInBackground(Void... params) {
                // connect to server and get courses
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet method = new HttpGet(link);
                    Log.e("link" , link);
                    HttpResponse httpResponse = client.execute(method);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Any status other than 200, such as 404 or 500, skips parsing, leaves result
                    // null and so leads to a retry of the same link.
                    if (statusCode == HttpStatus.SC_OK) {
// download
                        HttpEntity entity = httpResponse.getEntity();
                        InputStream content = entity.getContent();
                        try {
                            // If the JSON cannot be mapped, the exception is caught below and
                            // result keeps its null value.
                            Reader reader = new InputStreamReader(content);
                            // parse json
                            result = jsonTOClass(reader);
                            handleList();
                        } catch (Exception ex) {
                            Log.e("syncCourses", "1: "+statusLine.getStatusCode() + ex);
                            failedLoading();
                        } finally {
                            // Runs in finally so the response stream is released even when parsing
                            // throws.
                            content.close();
                        }
                    } else {
                        Log.e("syncCourses", "2: " + statusLine.getStatusCode());
                        failedLoading();
                    }
                } catch (Exception ex) {
                    Log.e("syncCourses", "3: " + ex);
                    failedLoading();
                }
                return result;
            } // end of doInBackground method

            // add values to database
            protected void onPostExecute(CourseResponseItem res) {
                // A retry reuses this page's link, so earlier pages that were already saved are
                // not fetched again.
                if( res == null)
                    SyncServer.retry(new Runnable() {
                        public void run() {
                            SyncCourses.syncWithServer(context, link);
                        }
                    });
                else {
                    DataSource db = DataSource.getInstance(context);
                    // Each page is written inside one transaction, so all of a page's courses are
                    // committed together.
                    db.beginTransaction();
                    for (int i = 0; i < res.getResults().length; i++) {
                        db.saveNewCourse(res.getResults()[i]);
                        // Ids accumulate across all pages of the current sync; at the end
                        // SyncServer deletes every local course whose id is not in this list.
                        SyncServer.courseListID.add(res.getResults()[i].getId());
                    }
                    db.commitTransaction();
                    // A null next link marks the last page. Otherwise a new task fetches the next
                    // page only after this one is committed, so pages are processed strictly in
                    // order.
                    if(res.getNext() == null)
                        SyncServer.syncCoursesFinished();
                    else
                        SyncCourses.syncWithServer(context, res.getNext());
                }
            }// end of onPostExecute method

            private void failedLoading() {
                Log.e("syncCourses", "failed");
            }

            private void handleList() {
                Log.d("syncCourses", "succeeded");
            }

        } // end of Fetcher class
        Fetcher f = new Fetcher();
        f.execute();
    }

    /**
     * converts json data to a response object
     */
    private static CourseResponseItem jsonTOClass(Reader reader) {
        Log.e("JsonToClass", "yoohoo!");
        // read and convert json object
        // set converter date format pattern
        GsonBuilder builder = new GsonBuilder();
        // Builds a new Gson on every call. The date pattern only matters for response fields
        // declared as Date, and a malformed-JSON exception propagates to doInBackground, where it
        // is caught.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // read objects
        CourseResponseItem item = gson.fromJson(reader, CourseResponseItem.class);
        Log.e("JsonToClass", "oohooy!");
        return item;
    }

}
