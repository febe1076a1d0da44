/*
 * Shared helpers for the app tests: database access, control of the looper clock, catalogue sync
 * and following screen starts. Every wait pairs a real 20 ms sleep with 20 ms of looper time. Work
 * on background threads can then finish, while posted main-thread work and timers advance in step
 * with it.
 */
package com.syvalio.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvalio.database.DataSource;
import com.syvalio.database.sync.SyncServer;
import com.syvalio.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests: the stub server, the clock, and starting the screens that the app
 * asks for.
 */
public final class Host {

    public static DataSource db() {
        return DataSource.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper and lets real time pass, 20 ms at a time, until done holds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times, about 20 s of both real and looper time, and fails the test on
        // timeout. The condition is checked before each step, so one that already holds returns
        // without idling.
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("timed out");
    }

    public static void idleFor(int millis) throws InterruptedException {
        // Integer division drops the remainder: 1100 gives 55 steps, and anything below 20 does
        // nothing.
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Starts the stub server and syncs the catalogue from it, as the splash does.
     */
    public static void syncCatalogue() throws Exception {
        // Serves the checked-in data file unchanged. Seven videos is the count that file yields,
        // and reaching it is taken as the sign that the sync finished.
        StubServer.start(new File("stubs/data.json"));
        SyncServer.sync(RuntimeEnvironment.getApplication());
        idleUntil(() -> db().getAllVideos().size() == 7);
    }

    /**
     * The screen that activity started last, created and shown.
     */
    public static Activity next(Activity activity, Class<? extends Activity> expected) {
        // Fails if the last started intent names a different class. The new screen is built from
        // that same intent, so its extras reach it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity's hierarchy can be
        // found.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
