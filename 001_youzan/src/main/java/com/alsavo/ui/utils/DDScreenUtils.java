package com.alsavo.ui.utils;

import android.content.res.Resources;
import android.graphics.Color;

public class DDScreenUtils {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * A length given for a 320-wide screen, scaled to this screen's width.
     */
    public static int to320(int length) {
        // Example: on a 1080-pixel-wide screen, 32 becomes round(32 * 1080 / 320) = 108.
        return Math.round(length * Resources.getSystem().getDisplayMetrics().widthPixels / 320f);
    }
}
