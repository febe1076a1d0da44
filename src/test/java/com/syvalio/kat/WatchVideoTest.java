/*
 * Opens the screen of course 1 after Host.syncCatalogue and taps rows of its sections list to
 * check three outcomes of a video tap. With a network and no local file, the tap starts
 * StreamVideoActivity, which plays the http URL and shows the course's title, teacher and
 * sections. Once a file of the clip's name sits in the app's external Movies folder, the same tap
 * starts PlayVideoActivity on that file instead. With no active network, the tap shows a dialog
 * whose positive button opens the Wi-Fi settings.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    /**
     * Taps the flat position's video of the list and waits for the screen that the tap opens.
     */
    private static Intent tap(Activity activity, ExpandableListView list, int position) throws InterruptedException {
        // getChildAt counts only the rows now on screen, so the flat position is shifted by the
        // first visible one (position 2 with row 0 at the top gives child 2); the same number is
        // passed as position and id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // The intent is read only once one is queued; getNextStartedActivity also removes it, so
        // each tap's intent is read exactly once and the next tap starts from an empty queue.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the URI handed to the player's VideoView through its Robolectric shadow, which is how
     * the test tells an http stream from a file: URI.
     */
    private static String playing(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
    }

    @Test
    public void aTappedVideoStreamsOrPlaysItsFileOrOffersTheWifiSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host.syncCatalogue();
        // The title, teacher and section names asserted below are those of course 1.
        Intent intent = new Intent(app, CourseActivity.class).putExtra("courseId", 1);
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) course.findViewById(R.id.sectionsExpandableListView);
        Host.idleFor(100);

        // Flat position 2 is the row of math1-1.mp4; no such file exists yet (createNewFile below
        // asserts it was absent), so this tap must stream.
        Intent stream = tap(course, list, 2);
        assertEquals(StreamVideoActivity.class.getName(), stream.getComponent().getClassName());
        // Robolectric only records started activities, so the captured intent is used to build the
        // player by hand.
        Activity player = Robolectric.buildActivity(StreamVideoActivity.class, stream).setup().get();
        Host.idleFor(100);
        assertEquals("http://media.example/videos/math1-1.mp4", playing(player));
        assertEquals("ریاضی ۱", Host.text(player, R.id.aboutCourseFragmentTitleTextView));
        assertEquals("علی رضایی", Host.text(player, R.id.aboutCourseFragmentTeacherTextView));
        ExpandableListView sections = (ExpandableListView) player.findViewById(R.id.sectionsExpandableListView);
        // Row 1 of the player's own list is read as a section header.
        assertEquals("توان", Host.text(sections.getChildAt(1), R.id.courseSectionsExpandableListViewParentTextView));
        // Expanding group 0 puts its videos under its header, so flat position 2 becomes its
        // second video, whose URL travels in the extra fileName.
        sections.expandGroup(0);
        Host.idleFor(100);
        assertEquals("http://media.example/videos/math1-2.mp4", tap(player, sections, 2).getStringExtra("fileName"));

        // An empty file named like the streamed clip, in the app's external Movies folder, is
        // enough for the app to prefer it.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "math1-1.mp4");
        assertTrue(file.createNewFile());
        // The same row now opens PlayVideoActivity, and the player gets a file: URI built from
        // that path.
        Intent play = tap(course, list, 2);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file://" + file.getPath(), playing(Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get()));

        // With no active network, the next tap shows a dialog instead of starting an activity, so
        // it cannot go through tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Row 3 is taken as child 3 directly, which holds only while the list's first visible
        // position is 0.
        list.performItemClick(list.getChildAt(3), 3, 3);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟", shadowOf(offline).getMessage());
        // Pressing the positive button must start an intent for the Wi-Fi settings action from the
        // course screen.
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(course).getNextStartedActivity().getAction());
    }
}
