/*
 * Plays a bundled splash video, starts device registration and server sync, then after three
 * seconds picks the next screen from the "tutor_activity" flag in the "Nimkat" preferences. A
 * stored true leads to FavoriteCourseActivity. A missing or false flag is stored as false and
 * leads to TutorActivity, whose enter button later sets it to true. Each branch constructs a
 * CademyDownloadManager before scheduling the move.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.VideoView;

import com.syvalio.analytics.GoogleAnalyticsHelper;
import com.syvalio.database.sync.SyncServer;
import com.syvalio.downloader.CademyDownloadManager;
import com.syvalio.utilities.AddDeviceToServer;

public class SplashActivity extends Activity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("Splash Activity");

		VideoView videoViewSplash = (VideoView)findViewById(R.id.videoViewSplash);
		// The android.resource URI addresses the raw splash clip inside this app's own package.
		String UrlPath = "android.resource://" + getPackageName() + "/" + R.raw.splash;
		videoViewSplash.setVideoURI(Uri.parse(UrlPath));
		videoViewSplash.setZOrderOnTop (true);

		videoViewSplash.start();
		videoViewSplash.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

		AddDeviceToServer.addToServer(getBaseContext());
		SyncServer.sync (getBaseContext());

		SharedPreferences sp = getSharedPreferences("Nimkat", Context.MODE_PRIVATE);

		// A missing key and a stored false both end in TutorActivity; only a stored true skips the
		// tutorial.
		if(sp.contains("tutor_activity"))
		{
			boolean first = sp.getBoolean("tutor_activity", false);
			if(first)
			{
				new CademyDownloadManager (getBaseContext());
				Handler handler = new Handler();
				// The Handler created here runs the switch on this thread after 3000 ms, and
				// finish keeps back navigation from returning to the splash screen.
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(SplashActivity.this, FavoriteCourseActivity.class);
						startActivity (intent);
						finish ();
					}
				}, 3000);
			}

			else
			{
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean ("tutor_activity", false);
				editor.commit ();

				new CademyDownloadManager (getBaseContext());
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(SplashActivity.this, TutorActivity.class);
						startActivity (intent);
						finish ();
						// close this activity
					}
				}, 3000);
			}

		}

		else
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean ("tutor_activity", false);
			editor.commit ();

			new CademyDownloadManager (getBaseContext());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent(SplashActivity.this, TutorActivity.class);
					startActivity (intent);
					finish ();
					// close this activity
				}
			}, 3000);
		}

	}

}
