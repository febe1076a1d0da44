/*
 * Opens the course screen for several courses from a synced catalogue and checks several
 * behaviours. These are its header texts, the numbered lecture and video rows of its expandable
 * list and the action-bar colour taken from the course picture. It also checks row recycling when
 * scrolling, the header moving with the list, the download menu, and that leaving the screen
 * unregisters its rows from the course updater. Each open builds a fresh activity through create
 * to resume and idles the looper briefly, so assertions read rows that the adapter has already
 * filled.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.database.Video;
import com.syvalio.downloader.MyCourseUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    /**
     * Passes the course id as the courseId extra and runs the lifecycle up to resume. It then
     * idles 100 ms so that posted work such as filling the list has run before the caller reads
     * children.
     */
    private static CourseActivity open(int courseId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", courseId);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        Host.idleFor(100);
        return activity;
    }

    private static int actionbarColor(CourseActivity activity) {
        // Reads the colour of the plain colour drawable used as the actionbarColor view's
        // background; any other kind of background would fail the cast.
        return ((ColorDrawable) activity.findViewById(R.id.actionbarColor).getBackground()).getColor();
    }

    @Test
    public void coursePageShowsItsLinesAndNumberedSectionsAndTakesItsColourFromThePicture() throws Exception {
        Host.syncCatalogue();

        CourseActivity biology = open(4);
        // Before the course picture is cached, the bar uses the orange colour resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.orange), actionbarColor(biology));
        assertEquals("زیست ۳", Host.text(biology, R.id.myCourseActivityTitleTextView));
        assertEquals("دبیر: مریم احمدی", Host.text(biology, R.id.myCourseActivityTeacherTextView));
        assertEquals("ناشر: نشر دانش", Host.text(biology, R.id.myCourseActivityPublisherTextView));
        assertEquals(App.getFont("DroidNaskh"), ((TextView) biology.findViewById(R.id.myCourseActivityTitleTextView)).getTypeface());
        ExpandableListView list = (ExpandableListView) biology.findViewById(R.id.sectionsExpandableListView);
        // Index 1 is the first lecture's group row and index 2 is its first video row. That video
        // row shows the download button and hides pause, because nothing is downloading yet.
        View cell = list.getChildAt(1);
        assertEquals("سلول", Host.text(cell, R.id.courseSectionsExpandableListViewParentTextView));
        assertEquals("۱", Host.text(cell, R.id.courseSectionNumberExpandableListViewParentTextView));
        View video = list.getChildAt(2);
        assertEquals("یاخته", Host.text(video, R.id.courseSectionsExpandableListViewChildTextView));
        assertEquals("۱", Host.text(video, R.id.courseSectionNumberExpandableListViewChildTextView));
        assertEquals(View.VISIBLE, video.findViewById(R.id.sectionDownloadImageVideo).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.sectionPauseImageVideo).getVisibility());
        // Index 3 is the second lecture, whose title carries a suffix and whose section number
        // follows on from the first lecture's.
        View genetics = list.getChildAt(3);
        assertEquals("ژنتیک (به زودی) ", Host.text(genetics, R.id.courseSectionsExpandableListViewParentTextView));
        assertEquals("۲", Host.text(genetics, R.id.courseSectionNumberExpandableListViewParentTextView));

        // Waits until the image helper has cached the course picture. A screen opened after that
        // takes its bar colour from the picture, so it no longer equals the orange default.
        Host.idleUntil(() -> UrlImageViewHelper.getCachedBitmap("http://images.example/public/courses/c4.png") != null);
        assertEquals(0xFF009688, actionbarColor(open(4)));

        // With eleven videos in the first lecture, scrolling down shows the second lecture in the
        // first lecture's recycled row, and scrolling back the other way round.
        for (int order = 2; order <= 11; order++)
            Host.db().saveNewVideo(new Video(100 + order, "یاخته " + order, 5, "", order, 2, "biology3-" + order + ".mp4", ""));
        // Ten more videos give the first lecture eleven, with ids 102 to 111 and orders 2 to 11.
        // That makes enough rows that eight 100-pixel scrolls push the first lecture away and
        // bring the second lecture's group row in at the bottom.
        list = (ExpandableListView) open(4).findViewById(R.id.sectionsExpandableListView);
        for (int step = 0; step < 8; step++)
            list.scrollListBy(100);
        assertEquals("ژنتیک (به زودی) ", Host.text(list.getChildAt(list.getChildCount() - 1), R.id.courseSectionsExpandableListViewParentTextView));
        for (int step = 0; step < 8; step++)
            list.scrollListBy(-100);
        // Scrolling back the same 800 pixels must show the first lecture's title again at index 1,
        // so a recycled group row is rebound rather than keeping the second lecture's text.
        assertEquals("سلول", Host.text(list.getChildAt(1), R.id.courseSectionsExpandableListViewParentTextView));

        CourseActivity physics = open(2);
        assertEquals("دبیر: جمعی از دبیران", Host.text(physics, R.id.myCourseActivityTeacherTextView));

        CourseActivity math = open(1);
        list = (ExpandableListView) math.findViewById(R.id.sectionsExpandableListView);
        // Course 1 opens with both groups expanded, so child 3 is the first lecture's second
        // video, numbered two.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("۲", Host.text(list.getChildAt(3), R.id.courseSectionNumberExpandableListViewChildTextView));
        // A 100-pixel scroll moves the header up by exactly 100, so the header follows the list
        // offset one to one.
        list.scrollListBy(100);
        assertEquals(-100, math.findViewById(R.id.header).getTranslationY(), 0);

        shadowOf(math).clickMenuItem(R.id.action_download);
        Host.next(math, DownloadManagerActivity.class);

        // A page that is left lets its rows go from the updater.
        int registered = MyCourseUpdater.getInstance().countObservers();
        ActivityController<CourseActivity> page = Robolectric.buildActivity(CourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", 1)).setup();
        Host.idleFor(100);
        assertTrue(MyCourseUpdater.getInstance().countObservers() > registered);
        page.pause().stop().destroy();
        assertEquals(registered, MyCourseUpdater.getInstance().countObservers());
    }
}
