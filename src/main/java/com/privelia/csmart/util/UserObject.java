package com.privelia.csmart.util;

import android.graphics.Bitmap;

/**
 * Holds the picture picked in the gallery and the last saved picture between screens.
 */
public class UserObject {

    private static Bitmap bitmap;
    private static Bitmap bitmapForSaving;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        UserObject.bitmap = bitmap;
    }

    public static Bitmap getBitmapForSaving() {
        return bitmapForSaving;
    }

    public static void setBitmapForSaving(Bitmap bitmapForSaving) {
        UserObject.bitmapForSaving = bitmapForSaving;
    }
}
