/*
 * Reads the device's ANDROID_ID and sends it in a GET request to the app server on an AsyncTask
 * thread. Only the response status is logged.
 */
package com.syvalio.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registers this device with the app server, once, off the main thread.
 */
public class AddDeviceToServer {

    public static void addToServer(Context context) {
        // Read on the caller's thread before the task starts, and declared final so the anonymous
        // task can capture it.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(new HttpGet("http://app.example/request/add_device/" + deviceId));
                    // Only the status code is logged; the response body is never read.
                    Log.d("addToServer", "status: " + response.getStatusLine().getStatusCode());
                } catch (Exception ex) {
                    // A failure is logged only; the next launch registers again.
                    Log.e("addToServer", "failed: " + ex);
                }
                // Void tasks must still return something, so null is returned whether the request
                // worked or not.
                return null;
            }
        }.execute();
    }
}
