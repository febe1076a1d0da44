/*
 * Sets up a VideoView with playback controls above a two-tab ViewPager for the course. The video's
 * location comes from getVideoUri, a hook that StreamVideoActivity overrides to stream instead of
 * reading the local file. The tabs receive only the course id.
 */
package com.syvalio.kat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syvalio.analytics.GoogleAnalyticsHelper;

import java.io.File;

/**
 * Plays a downloaded video, the file named by "fileName" in the app's Movies folder, above two
 * tabs: the sections and the about page of the course "courseId".
 */
public class PlayVideoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The simple class name is sent, so StreamVideoActivity is reported under its own name.
        GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics(getClass().getSimpleName());

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(getVideoUri(getIntent().getStringExtra("fileName")));
        videoView.start();

        // The value is -1 when the extra is missing, and both tab fragments receive it as is.
        final int courseId = getIntent().getIntExtra("courseId", -1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pagerPlayVideo);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] tabs = {"درباره درس", "سرفصل\u200cها"};

            @Override
            public Fragment getItem(int index) {
                // Index 0 is the about page and index 1 the sections, matching tabs, whose titles
                // getPageTitle returns by the same index.
                if (index == 0)
                    return AboutCourseFragment.newInstance(courseId);
                return MySectionsFragment.newInstance(courseId);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        // Tabs run right to left, so the sections at index 1 open first.
        viewPager.setCurrentItem(1);
    }

    protected Uri getVideoUri(String fileName) {
        // Resolves the name inside the app's own Movies folder on external storage; for example, a
        // name x.mp4 gives a file URI ending in Movies/x.mp4.
        return Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName));
    }
}
