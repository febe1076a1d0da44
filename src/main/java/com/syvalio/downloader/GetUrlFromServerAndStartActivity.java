/*
 * Performs the same server lookup and conditional download queueing as GetUrlFromServer, then
 * opens DownloadManagerActivity. doInBackground copies the five parameters given to execute into
 * fields, and onPostExecute reuses them on the UI thread. If the lookup fails in any way, the task
 * returns the string "null", and then it neither starts a download nor opens the activity.
 */
package com.syvalio.downloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvalio.database.DataSource;
import com.syvalio.database.DownloadItem;
import com.syvalio.kat.DownloadManagerActivity;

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

public class GetUrlFromServerAndStartActivity extends AsyncTask<String, Void, String> {

	private ProgressDialog pd;

	private String fileName;

	private Context context;

	private String videoTitle, lectureTitle, courseTitle;

	private int videoId;

	public GetUrlFromServerAndStartActivity(Context ctx) {
		context = ctx;
	}


	@Override
	protected String doInBackground(String... params) {
		// The order is file name, video title, lecture title, course title, then the video id as a
		// decimal string such as "12".
		fileName = params[0];
		videoTitle = params[1];
		lectureTitle = params[2];
		courseTitle = params[3];
		videoId = Integer.valueOf(params[4]);
		String answer;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(
					"http://app.example/request/get_url/" + fileName + "/"
							+ videoId);
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			// Non-200 statuses and request exceptions both end as "null"; the log prefix 2 or 3
			// tells which one happened.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				InputStream inputStream = httpEntity.getContent();
				Reader reader;
				try {
					reader = new InputStreamReader(inputStream);
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonBuilder.create();

					answer = gson.fromJson(reader, CademyURL.class).getUrl();
					Log.e("GET URL", "result: " + answer);
				} catch (Exception e) {
					// Prefix 1 marks a 200 response that could not be read as a CademyURL.
					answer = "null";
					Log.e("GET URL", "1: " + statusLine.getStatusCode() + e);
				} finally {
					inputStream.close();
				}

			} else {
				answer = "null";
				Log.e("GET URL", "2: " + statusLine.getStatusCode());
			}
		} catch (Exception e) {
			answer = "null";
			Log.e("GET URL", "3: " + e);
		}
		return answer;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!result.equals("null")) {
			DataSource datasource = DataSource.getInstance(context);

			DownloadItem item = new DownloadItem();

			CademyDownloadManager manager = new CademyDownloadManager(context);
			DownloadItem it = datasource.getDownloadItemWithVideoId(videoId);
			// An existing record with a download id other than -1 means the video is already
			// queued, so no second download is added.
			if (it == null || it.getDownloadId() == -1) {
				item.setDownloadId(manager.addUrl(result, fileName, videoTitle, lectureTitle, courseTitle));
				item.setVideoId(videoId);

				datasource.startDownload(item);
			}

			// The activity opens whenever a URL came back, including when the download already
			// existed and nothing new was queued.
			Intent i = new Intent(context, DownloadManagerActivity.class);
			context.startActivity(i);
		}
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(context, "درحال دریافت اطلاعات...", Toast.LENGTH_LONG)
				.show();
	}
}
