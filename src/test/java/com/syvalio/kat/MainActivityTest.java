/*
 * Checks the course browser. Each grade tab's grid starts empty, then fills from the database
 * after the catalogue is synced and refresh is pressed, listing that grade's courses. On a course
 * tile, the star toggles a favourite and its icon, a tap opens the course, and the menu opens
 * downloads. The grade fragments are reached through their static getInstance methods, so the test
 * reads the views of whichever fragments the pager created.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.listview.utilities.EndlessAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static GridView grid(View root) {
        return (GridView) root.findViewById(R.id.allCoursesGridView);
    }

    /**
     * Waits until the grid's adapter has shown its last data and dropped its loading row.
     */
    private static void loaded(final View root) throws InterruptedException {
        // The endless adapter's count includes a loading row while loading runs; equality with its
        // endless count means loading is done. The extra 100 ms let the grid lay out.
        Host.idleUntil(() -> grid(root).getAdapter().getCount() == ((EndlessAdapter) grid(root).getAdapter()).getCountEndless());
        Host.idleFor(100);
    }

    private static int icon(ImageButton star) {
        // Identifies the star's current icon by the resource id its drawable was created from.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachGradeTabListsItsCoursesAndTheStarTogglesAFavourite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pagerMainActivity);
        assertEquals("اول دبیرستان", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View first = FirstGradeCoursesFragment.getInstance().getView();
        // Before any sync the database holds no courses, so the first grade shows its empty view.
        loaded(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.allCourseEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, grid(first).getVisibility());

        Host.syncCatalogue();
        // Refresh first shows the loading view with the empty view and grid hidden, then the grid
        // holding course 1 and course 2.
        first.findViewById(R.id.refreshButton).performClick();
        Host.idleUntil(() -> first.findViewById(R.id.allCourseLoadingView).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.allCourseEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, grid(first).getVisibility());
        loaded(first);
        assertEquals(View.VISIBLE, grid(first).getVisibility());
        assertEquals(2, grid(first).getAdapter().getCount());
        View math = grid(first).getChildAt(0);
        View physics = grid(first).getChildAt(1);
        assertEquals("ریاضی ۱", Host.text(math, R.id.allCourseItemTitleTextView));
        assertEquals("دبیر: علی رضایی", Host.text(math, R.id.allCourseItemTeacherTextView));
        assertEquals("ناشر: نشر دانش", Host.text(math, R.id.allCourseItemPublisherTextView));
        assertEquals("فیزیک ۱", Host.text(physics, R.id.allCourseItemTitleTextView));
        assertEquals("دبیر: جمعی از دبیران", Host.text(physics, R.id.allCourseItemTeacherTextView));

        // The second grade's fragment view is refreshed directly and must list a single course.
        View second = SecondGradeCoursesFragment.getInstance().getView();
        second.findViewById(R.id.refreshButton).performClick();
        loaded(second);
        assertEquals(1, grid(second).getAdapter().getCount());
        assertEquals("شیمی ۲", Host.text(grid(second).getChildAt(0), R.id.allCourseItemTitleTextView));
        // Page 0 is selected so that the third grade's fragment has a view to read, and page 2 is
        // selected before the test continues with the first grade's tiles.
        pager.setCurrentItem(0);
        Host.idleFor(100);
        View third = ThirdGradeCoursesFragment.getInstance().getView();
        loaded(third);
        assertEquals(1, grid(third).getAdapter().getCount());
        assertEquals("زیست ۳", Host.text(grid(third).getChildAt(0), R.id.allCourseItemTitleTextView));
        pager.setCurrentItem(2);
        Host.idleFor(100);

        ImageButton star = (ImageButton) physics.findViewById(R.id.allCourseFaveItemImageButton);
        assertEquals(R.drawable.ic_favorite_outline, icon(star));
        // Each click flips the favourite for course 2 in the database and swaps the icon between
        // outline and filled, so two clicks return to the start.
        star.performClick();
        assertNotNull(Host.db().getFavoriteWithCourseId(2));
        assertEquals(R.drawable.ic_favorite_white, icon(star));
        star.performClick();
        assertNull(Host.db().getFavoriteWithCourseId(2));
        assertEquals(R.drawable.ic_favorite_outline, icon(star));

        // Position 1 in the first grade's grid is course 2, which reaches the course screen as
        // courseId.
        grid(first).performItemClick(physics, 1, 1);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("courseId", -1));

        shadowOf(main).clickMenuItem(R.id.action_download);
        Host.next(main, DownloadManagerActivity.class);
    }
}
