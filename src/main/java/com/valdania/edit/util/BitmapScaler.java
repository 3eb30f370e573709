/*
 * Decodes a picture file in two passes: a bounds-only read picks a power-of-two sample size, then
 * the sampled decode is scaled down exactly to fit.
 */
package com.valdania.edit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapScaler {

    /**
     * Decodes the file no larger than maxWidth x maxHeight, keeping its aspect ratio; null when it
     * is no picture.
     */
    public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles only while the next halving still meets both limits. A 4000x3000 file with a
        // 360x360 limit stops at 8 and decodes 500x375, which the scale then takes to 360x270. On
        // an unreadable file the bounds are -1, so the loop never runs.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
