package com.privelia.csmart.util;

import android.graphics.Bitmap;

/**
 * Box blur over a bitmap's pixels.
 */
public class Snippet2 {

    /**
     * Returns a blurred copy of the bitmap: each pixel becomes the mean of the (2 * radius + 1)
     * square around it, edges repeated. The original is left as it was.
     */
    public static Bitmap GetBlurredBitmap(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        // Blurring the rows and writing them transposed twice blurs both ways and turns it back.
        pixels = blurRowsTransposed(blurRowsTransposed(pixels, width, height, radius), height, width, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int[] blurRowsTransposed(int[] in, int width, int height, int radius) {
        int[] out = new int[width * height];
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                        | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
