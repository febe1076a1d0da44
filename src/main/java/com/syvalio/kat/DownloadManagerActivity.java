/*
 * Lists the stored download records and lets the user play or stream each one. Rows come from
 * DownloadPageListAdapter, which loads its own entries; the activity's own query only decides
 * whether the empty view or the list is visible. A tapped row is resolved from video to lecture to
 * course. If the file is on disk, it plays locally; if not, it streams when a network is
 * available; with no network, a dialog offers the Wi-Fi settings. The shared
 * DownloadManagerUpdater has its observers cleared on create, is started on resume and is stopped
 * on pause.
 */
package com.syvalio.kat;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvalio.analytics.GoogleAnalyticsHelper;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.DownloadItem;
import com.syvalio.database.Lecture;
import com.syvalio.database.Video;
import com.syvalio.downloader.DownloadManagerItem;
import com.syvalio.downloader.DownloadManagerUpdater;
import com.syvalio.downloader.GetUrlFromServerAndStartStream;
import com.syvalio.utilities.NetworkStatus;
import com.qustom.dialog.QustomDialogBuilder;

import java.io.File;
import java.util.List;

public class DownloadManagerActivity extends ActionBarActivity {

    /**
     * Used only for the empty check in setupViews; the rows on screen come from the adapter's
     * separate query of the same table.
     */
    private List<DownloadItem> downloadItems;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so the version guard keeps older devices
        // from calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("DownloadManager Activity");
        // The rows of an earlier downloads screen are gone; only this screen's rows register again.
        DownloadManagerUpdater.getInstance().deleteObservers();
        setupViews();
    }

    @Override
    public void onResume() {
        // Starting here and stopping in onPause keeps the updater running only while this screen
        // is in the foreground.
        DownloadManagerUpdater.getInstance().start();
        super.onResume();
    }

    @Override
    public void onPause() {
        DownloadManagerUpdater.getInstance().stop();
        super.onPause();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }


    /**
     * Builds the screen once from onCreate: inflates the layout, toggles the empty view, attaches
     * the adapter and wires the row click handler.
     */
    private void setupViews() {
        setContentView(R.layout.activity_download_manager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Final because the click listener below captures it for its lookups.
        final DataSource db = DataSource.getInstance(getBaseContext());
        ListView listView = (ListView) findViewById(R.id.downloadManagerListView);
        // Inside the anonymous listener, "this" would be the listener, so the activity is captured
        // here for the network check and the dialog.
        final DownloadManagerActivity activity=this;
        downloadItems = db.getAllDownloadItems();
        // With zero records, the empty view is shown and the list is hidden; with one or more
        // records, the reverse applies.
        if (downloadItems.size() != 0) {
            findViewById(R.id.downloadEmptyView).setVisibility(View.GONE);
            findViewById(R.id.downloadManagerListView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.downloadEmptyView).setVisibility(View.VISIBLE);
            findViewById(R.id.downloadManagerListView).setVisibility(View.GONE);

        }
        // The adapter keeps its own list and fills it itself; clicks read their entry from it.
        DownloadPageListAdapter adapter = new DownloadPageListAdapter(this);
        listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The entry comes from the adapter rather than downloadItems, so the position
                // matches the adapter's reversed order.
                final DownloadManagerItem item = (DownloadManagerItem) adapterView.getItemAtPosition(position);

                // Each lookup feeds the next: the video's lecture id finds the lecture, and the
                // lecture's course id finds the course.
                final Video video = db.getVideoWithId(item.getVideoId());
                Lecture lecture = db.getLectureWithId(video.getLecture());
                Course course = db.getCourseWithId(lecture.getCourse());
                // The video's URL field is used as the file name under the app's external Movies
                // directory, where a finished download is expected.
                File file = new File(getBaseContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.getUrl());

                if (file.exists()) {
                    Intent intent = new Intent(getBaseContext(), PlayVideoActivity.class);
                    intent.putExtra("fileName", video.getUrl());
                    intent.putExtra("courseId", course.getId());
                    startActivity(intent);

                } else {
                    // The task receives, in order, the URL, the video, lecture and course names,
                    // and the video id as a string.
                    if(NetworkStatus.isNetworkAvailable(activity)) {
                        GetUrlFromServerAndStartStream task = new GetUrlFromServerAndStartStream(view.getContext());
                        task.execute(video.getUrl(), video.getName(), lecture.getName(), course.getName(), String.valueOf(video.getId()));
                    }else{
                        // With no network, the dialog's positive button opens the Wi-Fi settings
                        // screen and its negative button only dismisses it.
                        QustomDialogBuilder qustomDialog = new QustomDialogBuilder(activity);
                        qustomDialog.setTitleColor(getResources().getColor(R.color.black));
                        qustomDialog.setDividerColor(getResources().getColor(R.color.orange));
                        qustomDialog.setTitle("دسترسی اینترنت");
                        qustomDialog.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟");
                        qustomDialog.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            }
                        });

                        qustomDialog.setNegativeButton("بی\u200cخیال", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        qustomDialog.show();
                    }
                }

            }
        });
    }


}
