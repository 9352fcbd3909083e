// Host stand-ins (test class path), not app code: Fresco runs its bitmap copy and box blur in native libraries that the
// JVM host does not have. These do the same work in plain Java on the bitmaps; robolectric.properties registers them.
package com.welmelio.home;

import android.graphics.Bitmap;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowFrescoNative {
    /** A postprocessor's copy of the decoded bitmap into the one it may change. */
    @Implements(Bitmaps.class)
    public static class CopyBitmap {
        /** The real class loads its native library here. */
        @Implementation
        protected static void __staticInitializer__() {}

        @Implementation
        protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
            int w = src.getWidth();
            int[] pixels = new int[w * rows];
            src.getPixels(pixels, 0, w, 0, 0, w, rows);
            dest.setPixels(pixels, 0, w, 0, 0, w, rows);
        }
    }

    @Implements(NativeBlurFilter.class)
    public static class BoxBlur {
        @Implementation
        protected static void __staticInitializer__() {}

        /** {@code iterations} passes of a box of 2 * radius + 1 pixels, along the rows then the columns; edge pixels repeat. */
        @Implementation
        protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < iterations; i++) {
                blurLines(pixels, w, h, 1, w, radius);
                blurLines(pixels, h, w, w, 1, radius);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /** Blurs {@code lines} lines of {@code length} pixels, {@code step} apart in a line and {@code stride} apart between lines. */
        private static void blurLines(int[] pixels, int length, int lines, int step, int stride, int radius) {
            int[] line = new int[length];
            int size = 2 * radius + 1;
            for (int l = 0; l < lines; l++) {
                for (int k = 0; k < length; k++) line[k] = pixels[l * stride + k * step];
                for (int k = 0; k < length; k++) {
                    int[] sum = new int[4];
                    for (int d = -radius; d <= radius; d++) {
                        int c = line[Math.max(0, Math.min(length - 1, k + d))];
                        for (int s = 0; s < 4; s++) sum[s] += (c >>> (24 - 8 * s)) & 0xFF;
                    }
                    int out = 0;
                    for (int s = 0; s < 4; s++) out |= (sum[s] / size) << (24 - 8 * s);
                    pixels[l * stride + k * step] = out;
                }
            }
        }
    }
}
