/*
 * Exercises the home screen of favourite courses. It covers the empty state and add button, the
 * grid once favourites exist, opening a course and its teachers' dialog, the first two drawer
 * entries, and the rating prompt shown on back. Favourites are written straight into the database,
 * and the screen is then paused and resumed so that it shows them. Two separate screens test the
 * prompt, because declining finishes the first one.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syvalio.database.Favorite;
import com.syvalio.database.Teacher;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteCourseActivityTest {

    private static void click(ListView list, int position) {
        // Clicks the drawer row at position, passing it as both position and id; the row must
        // already be laid out for getChildAt to find it.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void homeShowsFavouritesOpensCoursesTeachersAndScreensAndAsksForARating() throws Exception {
        Host.syncCatalogue();
        ActivityController<FavoriteCourseActivity> controller = Robolectric.buildActivity(FavoriteCourseActivity.class).setup();
        FavoriteCourseActivity home = controller.get();
        // With no favourites, the empty view shows and the grid is invisible rather than gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.faveCourseEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.faveCoursesGridView).getVisibility());
        home.findViewById(R.id.addButton).performClick();
        Host.next(home, MainActivity.class);

        for (int courseId : new int[] {1, 2}) {
            Favorite favorite = new Favorite();
            favorite.setCourse_id(courseId);
            Host.db().saveNewFavorite(favorite);
        }
        // Pausing and then resuming makes the screen show the two new favourites; 200 ms lets the
        // grid fill.
        controller.pause().resume();
        Host.idleFor(200);
        GridView grid = (GridView) home.findViewById(R.id.faveCoursesGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View math = grid.getChildAt(0);
        View physics = grid.getChildAt(1);
        assertEquals("ریاضی ۱", Host.text(math, R.id.favoriteCourseItemTitleTextView));
        assertEquals("دبیر: علی رضایی", Host.text(math, R.id.favoriteCourseItemTeacherTextView));
        assertEquals("ناشر: نشر دانش", Host.text(math, R.id.favoriteCourseItemPublisherTextView));
        assertEquals("دبیر: جمعی از دبیران", Host.text(physics, R.id.favoriteCourseItemTeacherTextView));
        assertEquals("ناشر: نشر آموزش", Host.text(physics, R.id.favoriteCourseItemPublisherTextView));

        // Tapping a tile opens the course screen with that tile's course id in courseId.
        grid.performItemClick(physics, 1, 1);
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("courseId", -1));

        // The teacher image opens a dialog listing the course's teachers. Names are compared as a
        // set, because the adapter's order is not asserted.
        physics.findViewById(R.id.favoriteCourseItemTeacherImageView).performClick();
        ListView teachers = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.teachersListViewDialog);
        HashSet<String> names = new HashSet<String>();
        for (int i = 0; i < teachers.getAdapter().getCount(); i++)
            names.add(((Teacher) teachers.getAdapter().getItem(i)).getName());
        assertEquals(new HashSet<String>(Arrays.asList("مریم احمدی", "حسن کریمی")), names);

        // The drawer fragment's root view is the list itself; 100 ms lets it lay out rows before
        // the clicks.
        ListView drawer = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        Host.idleFor(100);
        click(drawer, 0);
        Host.next(home, MainActivity.class);
        click(drawer, 1);
        Host.next(home, DownloadManagerActivity.class);

        // Back first shows a rating prompt, and its negative button finishes the screen.
        home.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertTrue(home.isFinishing());

        // A second home screen checks the positive button: it starts an ACTION_EDIT intent and
        // keeps the screen open. The next back then finishes the screen at once without a new
        // dialog, since the latest dialog is still the same prompt.
        FavoriteCourseActivity again = Robolectric.buildActivity(FavoriteCourseActivity.class).setup().get();
        again.onBackPressed();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        assertEquals(Intent.ACTION_EDIT, shadowOf(again).getNextStartedActivity().getAction());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
