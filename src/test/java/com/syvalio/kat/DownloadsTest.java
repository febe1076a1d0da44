/*
 * Follows video downloads through the course screen and the downloads screen. It queues a video,
 * pauses and resumes it, marks it complete, plays it and removes rows while the screen's refresh
 * timer keeps running. It then reopens the screen empty and queues again through a server lookup.
 * Downloads go to Robolectric's download manager, shadowed here so that its cursor reads like a
 * device's. After each step the test reads both the manager's requests and the app's download
 * records by video id. Row buttons appear only when the refresh timer redraws a row, so each click
 * waits for its button first, and the video file is created by hand to check that pausing and
 * removing delete it.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.syvalio.database.DownloadItem;
import com.syvalio.downloader.DownloadManagerUpdater;
import com.syvalio.downloader.GetUrlFromServerAndStartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadsTest.DeviceDownloadManager.class)
public class DownloadsTest {

    /**
     * Robolectric's DownloadManager, whose cursor answers getInt for every column as a device's
     * does.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Copies status, total size and bytes so far from the shadow's own cursor into a matrix
         * cursor, so the app's reads of these three columns answer as on a device. No other column
         * is available from the returned cursor.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor cursor = new MatrixCursor(columns);
            Cursor shadowed = super.query(query);
            while (shadowed.moveToNext()) {
                cursor.addRow(new Object[] {shadowed.getInt(shadowed.getColumnIndex(columns[0])),
                        shadowed.getLong(shadowed.getColumnIndex(columns[1])), shadowed.getLong(shadowed.getColumnIndex(columns[2]))});
            }
            // The shadow's cursor is closed once its rows are copied, since only the matrix copy
            // is handed out.
            shadowed.close();
            return cursor;
        }
    }

    private static DownloadItem record(int videoId) {
        // Returns null when the video has no download record.
        return Host.db().getDownloadItemWithVideoId(videoId);
    }

    private static void waitForDownload(final int videoId) throws InterruptedException {
        // A paused record keeps id -1, as asserted below, so the wait needs both a record and an
        // id the manager assigned.
        Host.idleUntil(() -> record(videoId) != null && record(videoId).getDownloadId() != -1);
    }

    /**
     * Waits for the refresh timer to show that button on the row.
     */
    private static void waitUntilShown(View row, int id) throws InterruptedException {
        Host.idleUntil(() -> row.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /**
     * Removes the row after confirmation and lets the refresh timer tick past it.
     */
    private static void remove(View row) throws InterruptedException {
        // The remove button shows only once the timer has drawn the row as complete, so it is
        // awaited before the click and the dialog is confirmed. The 1100 ms that follow are 55
        // looper steps, which give the timer time to redraw the list without the row.
        waitUntilShown(row, R.id.downloadItemRemoveButton);
        row.findViewById(R.id.downloadItemRemoveButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(1100);
    }

    @Test
    public void aVideoIsQueuedFollowedPausedAndRemovedOnTheDownloadsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // This is the destination the app must use: the app's external movies folder, with the
        // video's file name.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "math1-1.mp4");
        Host.syncCatalogue();
        Intent intent = new Intent(app, CourseActivity.class).putExtra("courseId", 1);
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        Host.idleFor(100);
        // Child 2 of course 1's list is its first video row, video 1.
        View row = ((ExpandableListView) course.findViewById(R.id.sectionsExpandableListView)).getChildAt(2);

        // The click queues the download in the background. The wait ends once the record has a
        // manager id, whose request is then checked for the media URL and the file destination.
        row.findViewById(R.id.sectionDownloadImageVideo).performClick();
        waitForDownload(1);
        DownloadManager.Request request = manager.getRequest(record(1).getDownloadId());
        assertEquals("http://media.example/videos/math1-1.mp4", shadowOf(request).getUri().toString());
        assertEquals(file.getPath(), shadowOf(request).getDestination().getPath());
        waitUntilShown(row, R.id.sectionPauseImageVideo);
        assertEquals(View.GONE, row.findViewById(R.id.sectionDownloadImageVideo).getVisibility());

        // The file is created by hand so that the pause can be seen to delete it, along with the
        // manager's request, while the record's id goes back to -1.
        assertTrue(file.createNewFile());
        row.findViewById(R.id.sectionPauseImageVideo).performClick();
        assertEquals(0, manager.getRequestCount());
        assertEquals(-1, record(1).getDownloadId());
        assertFalse(file.exists());
        waitUntilShown(row, R.id.sectionDownloadImageVideo);
        row.findViewById(R.id.sectionDownloadImageVideo).performClick();
        waitForDownload(1);
        // This id is kept to check below that pausing from the downloads screen drops this exact
        // request. Child 3 is video 2, queued next.
        long downloadId = record(1).getDownloadId();
        ((ExpandableListView) course.findViewById(R.id.sectionsExpandableListView)).getChildAt(3)
                .findViewById(R.id.sectionDownloadImageVideo).performClick();
        waitForDownload(2);

        // The controller is kept so that the screen can later be taken through pause, stop and
        // destroy.
        ActivityController<DownloadManagerActivity> screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        DownloadManagerActivity downloads = screen.get();
        Host.idleFor(100);
        ListView list = (ListView) downloads.findViewById(R.id.downloadManagerListView);
        // Video 2 sits at index 0 and video 1 at index 1, whose course and lecture titles come
        // from the catalogue.
        assertEquals("اجتماع و اشتراک", Host.text(list.getChildAt(0), R.id.downloadItemVideoTitleTextView));
        View item = list.getChildAt(1);
        assertEquals("مجموعه چیست", Host.text(item, R.id.downloadItemVideoTitleTextView));
        assertEquals("ریاضی ۱", Host.text(item, R.id.downloadItemCourseTitleTextView));
        assertEquals("مجموعه\u200cها", Host.text(item, R.id.downloadItemLectureTitleTextView));
        assertEquals(View.VISIBLE, item.findViewById(R.id.downloadItemPauseButton).getVisibility());

        // Pausing from this screen behaves as on the course screen: the request is gone and the id
        // is back to -1.
        item.findViewById(R.id.downloadItemPauseButton).performClick();
        assertNull(manager.getRequest(downloadId));
        assertEquals(-1, record(1).getDownloadId());
        waitUntilShown(item, R.id.downloadItemDownloadButton);
        item.findViewById(R.id.downloadItemDownloadButton).performClick();
        waitForDownload(1);
        request = manager.getRequest(record(1).getDownloadId());
        // Setting the total and the bytes so far to the same 2000 makes the request read as
        // complete, which the refresh shows as the remove button.
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(2000);
        waitUntilShown(item, R.id.downloadItemRemoveButton);

        // Tapping a complete row whose file exists starts the player, with the file name in the
        // fileName extra.
        assertTrue(file.createNewFile());
        list.performItemClick(item, 1, 1);
        assertEquals("math1-1.mp4", shadowOf(downloads).getNextStartedActivity().getStringExtra("fileName"));

        // Rows are removed one by one while the refresh timer keeps running, as on a device; a tap
        // after a removal opens the tapped row's own video.
        request = manager.getRequest(record(2).getDownloadId());
        // Video 2 is marked complete as well, so that its row offers the remove button.
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(2000);
        // Row 0 is video 2. Once it is gone, video 1 moves to index 0, and a tap there must open
        // video 1's file, so positions follow the adapter after a removal.
        remove(list.getChildAt(0));
        assertNull(record(2));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("math1-1.mp4", play.getStringExtra("fileName"));
        // Removing the last row deletes video 1's record and its file and leaves the adapter
        // empty.
        remove(list.getChildAt(0));
        assertNull(record(1));
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getCount());

        // Destroying the screen must unregister its rows from the updater singleton. A new screen
        // with no records registers none, as the zero count after 1100 ms shows, and displays its
        // empty view.
        screen.pause().stop().destroy();
        Host.idleFor(100);
        downloads = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        Host.idleFor(1100);
        assertEquals(0, DownloadManagerUpdater.getInstance().countObservers());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.downloadEmptyView).getVisibility());
        // The lookup task gets the file name, the video, lecture and course titles and the video
        // id as a string. It must queue video 2 and then start the downloads screen, leaving a
        // request in the manager.
        new GetUrlFromServerAndStartActivity(downloads).execute("math1-2.mp4", "اجتماع و اشتراک", "مجموعه\u200cها", "ریاضی ۱", "2");
        waitForDownload(2);
        Host.idleFor(100);
        Host.next(downloads, DownloadManagerActivity.class);
        assertNotEquals(0, manager.getRequestCount());
    }
}
