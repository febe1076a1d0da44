/*
 * Runs the launch test through JUnit, so the file can also be started as a plain program. The test
 * starts StubServer with stubs/data.json, opens SplashActivity, and drives the main looper and
 * real time together. It then builds whichever activity the splash started and reports on it.
 */
package com.syvalio.kat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvalio.database.DataSource;
import com.syvalio.stubserver.StubServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, with Robolectric as its Android host: the stub server, then the
 * launcher activity. Runs the main looper past the splash delay and prints the screen that the
 * app opened, the texts it shows and what its database holds. This is the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the class under its RobolectricTestRunner, as a test tool would.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        // An exit status of 0 on success and 1 on any failure lets a script check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Started before any activity, so requests made while the splash runs find it.
        StubServer.start(new File("stubs/data.json"));
        // this host's device id, which a real device has of its own
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 5 s of the app's clock and of real time, for the splash delay and the server's answers
        for (int i = 0; i < 100; i++) {
            // Sleeping gives background threads real time for their network calls, while idleFor
            // moves the app's clock by 50 ms and runs whatever falls due. idleFor alone would pass
            // the splash delay with no time for the server's answers.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Robolectric records the splash's startActivity instead of launching it, so the test
        // builds that activity itself, passing the Intent to keep its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Registered devices: " + StubServer.registeredDevices());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        // The database is opened from the started screen after the 5 s loop, so the counts show
        // what was stored while the splash ran.
        DataSource db = DataSource.getInstance(screen);
        System.out.println("Database: " + db.getAllPublishers().size() + " publishers, " + db.getAllTeachers().size()
                + " teachers, " + db.getAllCourses().size() + " courses, " + db.getAllLectures().size()
                + " lectures, " + db.getAllVideos().size() + " videos");
    }

    private static void printTexts(View view) {
        // Prints visible, non-empty TextViews depth first, in child order. Buttons count too,
        // being TextViews, and isShown skips any view under a hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
