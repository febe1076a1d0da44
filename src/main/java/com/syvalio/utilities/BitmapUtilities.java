/*
 * Computes one colour that stands for a picture: the mean of its pixels, or a fixed colour when
 * there is no picture.
 */
package com.syvalio.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtilities {

    // the app's orange, used while the picture is not cached yet
    private static final int DEFAULT_COLOR = 0xFFFF9800;

    /**
     * The average colour of all pixels of the picture, or the app's orange for a null picture.
     */
    public static int AverageColor(Bitmap bitmap) {
        if (bitmap == null)
            return DEFAULT_COLOR;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // These are longs because a 4000 by 4000 picture sums up to 16,000,000 × 255, about 4.1
        // billion per channel, which is beyond an int.
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int count = pixels.length;
        // Alpha is ignored and each mean is truncated; for example, pixels with red 255 and 0 give
        // 127. Color.rgb returns an opaque colour.
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
