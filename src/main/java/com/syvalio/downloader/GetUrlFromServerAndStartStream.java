/*
 * Resolves a video's URL from the server and opens StreamVideoActivity to play it instead of
 * downloading it. doInBackground keeps the parameters in fields. onPostExecute then walks the
 * database from the video id to its lecture, and from the lecture to its course, to find the
 * course id it passes along. The three title parameters are stored but this class never reads
 * them. A "null" result from any failed step means no activity is started.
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
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Lecture;
import com.syvalio.database.Video;
import com.syvalio.kat.StreamVideoActivity;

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

public class GetUrlFromServerAndStartStream extends AsyncTask<String, Void, String> {

	private ProgressDialog pd;

	private String fileName;

	private Context context;

	private String videoTitle, lectureTitle, courseTitle;

	private int videoId;

	public GetUrlFromServerAndStartStream(Context ctx) {
		context = ctx;
	}


	@Override
	protected String doInBackground(String... params) {
		// Same parameter order as the download tasks; params[4] must hold an int such as "12".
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
			// Logs the exact request address before it is sent.
			Log.e("link", "http://app.example/request/get_url/" + fileName + "/"
					+ videoId);
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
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
				} catch (Exception e) {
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
            DataSource db = DataSource.getInstance(context);
            // Lookup chain: video id 12 gives that video's lecture id, the lecture gives its
            // course id, and that course's id goes into the intent.
            Video video = db.getVideoWithId(videoId);
            Lecture lecture = db.getLectureWithId(video.getLecture());
            Course course = db.getCourseWithId(lecture.getCourse());
            Intent in = new Intent(context, StreamVideoActivity.class);
            // "fileName" carries the resolved URL, while "videoName" carries the file name this
            // task was given.
            in.putExtra("fileName", result);
            in.putExtra("videoName", fileName);
            in.putExtra("courseId", course.getId());
            context.startActivity(in);
		}
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(context, "درحال دریافت اطلاعات...", Toast.LENGTH_LONG)
				.show();
	}
}
