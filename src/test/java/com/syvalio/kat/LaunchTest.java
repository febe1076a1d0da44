/*
 * Runs the first launch from the splash screen. The splash plays its video, syncs the catalogue,
 * registers the device's Android id with the stub server and moves to the tutorial. The tutorial's
 * page indicator and background follow the pager, and its enter button records in preferences that
 * the tutorial was seen. A second splash then goes straight to the favourites home, which depends
 * on that flag persisting within the test.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;
import android.widget.VideoView;

import com.syvalio.stubserver.StubServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void firstLaunchSyncsRegistersAndRunsTheTutorialThenTheNextGoesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.start(new File("stubs/data.json"));
        // The registration the server receives carries this id, as the registered-devices check
        // shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("android.resource://com.syvalio.kat/" + R.raw.splash,
                shadowOf((VideoView) splash.findViewById(R.id.videoViewSplash)).getVideoURIString());
        Host.idleUntil(() -> Host.db().getAllVideos().size() == 7);
        // The extra 3000 ms after the sync let the splash's delay run out before it finishes.
        Host.idleFor(3000);
        assertEquals(Arrays.asList("device-1"), StubServer.registeredDevices());
        assertEquals(3, Host.db().getAllPublishers().size());
        assertTrue(splash.isFinishing());

        TutorActivity tutor = (TutorActivity) Host.next(splash, TutorActivity.class);
        ViewPager pager = (ViewPager) tutor.findViewById(R.id.pagerSplashActivity);
        int orange = app.getResources().getColor(R.color.orange);
        int white = app.getResources().getColor(R.color.white);
        // The tutorial opens on page 5 with indicator 1 lit, so page 5 matches the first
        // indicator. Moving to page 4 moves the highlight to indicator 2 and the background to its
        // second child.
        assertEquals(5, pager.getCurrentItem());
        assertEquals(orange, color(tutor.findViewById(R.id.indicator1)));

        pager.setCurrentItem(4);
        assertEquals(white, color(tutor.findViewById(R.id.indicator1)));
        assertEquals(orange, color(tutor.findViewById(R.id.indicator2)));
        assertEquals(1, ((ViewAnimator) tutor.findViewById(R.id.splashBackgroundViewAnimator)).getDisplayedChild());

        tutor.findViewById(R.id.enterToApp).performClick();
        assertTrue(app.getSharedPreferences("Nimkat", Context.MODE_PRIVATE).getBoolean("tutor_activity", false));
        Host.next(tutor, FavoriteCourseActivity.class);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3100 ms, 155 steps, cover the splash's wait; with the tutorial flag already set, the
        // splash skips the tutorial.
        Host.idleFor(3100);
        Host.next(again, FavoriteCourseActivity.class);
    }
}
