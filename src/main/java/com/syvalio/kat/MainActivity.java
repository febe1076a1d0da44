/*
 * Shows the grade tabs through MainActivityTabsPagerAdapter in a ViewPager, and the action bar's
 * download action opens DownloadManagerActivity.
 */
package com.syvalio.kat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.syvalio.analytics.GoogleAnalyticsHelper;

/**
 * All courses, one tab a grade.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The screen is reported under a fixed label, whereas PlayVideoActivity reports its class
        // name.
        GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("Main Activity");

        ViewPager viewPager = (ViewPager) findViewById(R.id.pagerMainActivity);
        viewPager.setAdapter(new MainActivityTabsPagerAdapter(getSupportFragmentManager()));
        // Tabs run right to left like the adapter, so the first grade at index 2 opens first.
        viewPager.setCurrentItem(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the click as handled; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_download) {
            startActivity(new Intent(this, DownloadManagerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
