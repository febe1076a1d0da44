/*
 * Robolectric tests of three helpers. Convert.toPersian must write every digit of an int as a
 * Persian digit. BitmapUtilities.AverageColor must average the pixels of a bitmap and return the
 * orange colour resource for null. NetworkStatus.isNetworkAvailable must be true only while the
 * active network is connected.
 */
package com.syvalio.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvalio.kat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void toPersianWritesEveryDigitInPersian() {
        // Zero still gives one digit, and the long case runs through all ten digits.
        assertEquals("۰", Convert.toPersian(0));
        assertEquals("۱۲", Convert.toPersian(12));
        assertEquals("۱۲۳۴۵۶۷۸۹۰", Convert.toPersian(1234567890));
    }

    @Test
    public void averageColorAveragesEveryPixelAndFallsBackToTheAppsOrange() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.RED);
        bitmap.setPixel(0, 1, Color.BLUE);
        bitmap.setPixel(1, 1, Color.rgb(0, 200, 0));
        // Each channel is summed over the four pixels and divided with truncation: red
        // (255+255+0+0)/4 = 127, green (0+0+0+200)/4 = 50, blue (0+0+255+0)/4 = 63.
        assertEquals(Color.rgb(127, 50, 63), BitmapUtilities.AverageColor(bitmap));
        // A null bitmap gives the colour resource R.color.orange instead of failing.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.orange),
                BitmapUtilities.AverageColor(null));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network Robolectric provides by default counts as available.
        assertTrue(NetworkStatus.isNetworkAvailable(app));
        // A Wi-Fi network that is still CONNECTING, even though marked available by the true
        // argument, must count as unavailable.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(NetworkStatus.isNetworkAvailable(app));
        // Having no active network at all also gives false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkStatus.isNetworkAvailable(app));
    }
}
