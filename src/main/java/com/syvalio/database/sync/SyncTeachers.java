/*
 * Downloads the teacher list from a server link one page at a time and stores each page in the
 * local database. Each call starts one background task that fetches a single page and parses it
 * with Gson. Back on the main thread, a parsed page is written inside one transaction and its ids
 * are added to SyncServer.teacherListID. The call then repeats with the page's next link until
 * there is none, and at that point SyncServer.syncTeachersFinished runs. A page that fails is
 * handed to SyncServer.retry instead.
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

public class SyncTeachers {

    /**
     * syncWithServer() fetch all teacher list from server.
     */
    public static void syncWithServer(final Context context , final String link) {

        // Declared inside the method so it can read the final context and link parameters; a new
        // instance is made for every page request, since an AsyncTask can be executed only once.
        class Fetcher extends AsyncTask<Void, Void, TeacherResponseItem> {

            /**
             * Stays null unless parsing completes; null is the only failure signal onPostExecute
             * sees, and being a field it is returned even if a later step throws.
             */
            TeacherResponseItem result;

            @Override
            protected TeacherResponseItem doInBackground(Void... params) {

                try {
                    /* Connect to server */
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(link);  /* Method type is GET */
                    Log.e("link" , link);

                    HttpResponse res = client.execute(get);
                    StatusLine status = res.getStatusLine();
                    // Only status 200 is parsed; any other code, such as 404 or 500, leaves result
                    // null and so leads to a retry.
                    if (status.getStatusCode() == HttpStatus.SC_OK) {

                        /* Response is OK */
                        HttpEntity entity = res.getEntity();
                        InputStream inputStream = entity.getContent();
                        // The parse has its own try so a malformed body is logged together with
                        // the status code, while the finally still closes the stream.
                        try {
                            Reader reader = new InputStreamReader(inputStream);

                            /* Response list convert to class */
                            result = jsonTOClass(reader);

                            handleList();

                        } catch (Exception ex) {

                            Log.e("syncTeachers", "1: " + status.getStatusCode() + ex);
                            failedLoading();
                        } finally {
                            // If close itself throws, the outer catch logs it, but a result parsed
                            // just before is still returned and counts as success.
                            inputStream.close();
                        }
                    } else {

                        Log.e("syncTeachers", "2: " + status.getStatusCode());
                        failedLoading();
                    }
                } catch (Exception ex) {
                    // Reached for network errors from execute and for errors while opening the
                    // body; result keeps whatever value it already had.
                    Log.e("syncTeachers", "3: " + ex);
                    failedLoading();
                }
                return result ;
            }

            @Override
            protected void onPostExecute(TeacherResponseItem result) {
                // A null result asks the same link again after a pause, a few times at most (see
                // SyncServer.retry); only a parsed page moves on to the next one.
                if(result == null) {

                    /* Result is null - Request again */
                    SyncServer.retry(new Runnable() {
                        public void run() {
                            // Retries the same page link, not the first page, so pages already
                            // saved are not requested again.
                            syncWithServer(context , link);
                        }
                    });

                }else {
                    /* For another request or finish operation */
                    DataSource db = DataSource.getInstance(context);
                    db.beginTransaction();
                    // An empty results array commits an empty transaction and still follows the
                    // next link.
                    for (int i = 0; i < result.getResults().length; i++) {

                        /* Add teacher to teacher table in database */
                        db.saveNewTeacher(result.getResults()[i]);

                        /* Add teacher to downloaded teachers list */
                        SyncServer.teacherListID.add(result.getResults()[i].getId());
                    }
                    // One commit per page, so pages saved earlier stay stored even if a later page
                    // keeps failing.
                    db.commitTransaction();

                    // A null next link marks the last page; otherwise a fresh call fetches the
                    // next page, so pages are requested one after another, never in parallel.
                    if (result.getNext() == null) {

                        /* Finish operation */
                        SyncServer.syncTeachersFinished();

                    } else {

                        /* For another request */
                        syncWithServer(context, result.getNext());
                    }
                }
            }

            private void failedLoading() {
                Log.e("syncTeachers", "failed");
            }

            private void handleList() {
                Log.d("syncTeachers", "succeeded");
            }
        }
        Fetcher fetcher = new Fetcher();
        // doInBackground runs off the main thread, so syncWithServer returns before any page is
        // fetched.
        fetcher.execute();
    }

    /**
     * Parses one response page.
     */
    private static TeacherResponseItem jsonTOClass(Reader reader) {
        Log.e("JsonToClass" , "yoohoo!");
        TeacherResponseItem responseItem;
        GsonBuilder builder = new GsonBuilder();
        // Date fields in the JSON must match this SimpleDateFormat pattern, e.g. "3/7/15 02:30
        // PM"; a mismatch makes fromJson throw, which the caller logs as a failed page.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        /* Response list convert to class */
        responseItem = gson.fromJson(reader, TeacherResponseItem.class);
        Log.e("JsonToClass" , "oohooy!");
        return responseItem;
    }
}
