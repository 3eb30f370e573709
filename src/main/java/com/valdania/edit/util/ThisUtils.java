/*
 * A static slot for handing one picture from screen to screen.
 */
package com.valdania.edit.util;

import android.graphics.Bitmap;

public final class ThisUtils {
    /**
     * The picture picked on the home tab, read by the editing screen that it opens.
     */
    public static Bitmap mPictureBitmap;
}
