package com.welmelio.gifmaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Makes an animated GIF (looping forever) from image files, one frame per file with its own delay in
 * milliseconds. The canvas takes the first frame's size; other frames are scaled to it. The GIF is
 * written beside its target first and moved into place when complete, so a file at outPath is
 * always a finished GIF.
 */
public class GifMaker {

    public interface OnGifMakerListener {
        /**
         * index frames of total are encoded (1..total).
         */
        void onMakeGifProgress(int index, int total);

        void onMakeGifSucceed(String outPath);

        /**
         * Called instead of onMakeGifSucceed when a frame can't be read or the GIF can't be written.
         */
        void onMakeGifFailed(String outPath);
    }

    public void makeGifInThread(final List<File> files, final List<Integer> delays, final String outPath,
                                final OnGifMakerListener listener) {
        new Thread(() -> {
            try {
                makeGif(files, delays, outPath, listener);
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onMakeGifFailed(outPath);
                }
            }
        }).start();
    }

    private void makeGif(List<File> files, List<Integer> delays, String outPath,
                         OnGifMakerListener listener) throws IOException {
        if (files.isEmpty()) {
            return;
        }
        File target = new File(outPath);
        File temp = new File(outPath + ".part");
        int total = files.size();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(temp))) {
            GifEncoder encoder = null;
            int width = 0;
            int height = 0;
            for (int i = 0; i < total; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                if (bitmap == null) {
                    throw new IOException("Cannot decode frame " + files.get(i).getAbsolutePath());
                }
                if (encoder == null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    encoder = new GifEncoder(out, width, height, 0);
                } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    bitmap.recycle();
                    bitmap = scaled;
                }
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                bitmap.recycle();
                int delay = i < delays.size() ? delays.get(i) : 0;
                ImageOptions options = new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS);
                encoder.addImage(pixels, width, options);
                if (listener != null) {
                    listener.onMakeGifProgress(i + 1, total);
                }
            }
            encoder.finishEncoding();
        } catch (IOException | RuntimeException e) {
            temp.delete();
            throw e;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Cannot move the GIF to " + outPath);
        }
        if (listener != null) {
            listener.onMakeGifSucceed(outPath);
        }
    }
}
