/*
 * Plays frames in an ImageView by posting one delayed callback per frame on the view, each waiting
 * that frame's delay before showing it and scheduling the next. Bitmaps are decoded lazily from
 * files under parentFile and cached on the frame. The pause flag halts the chain at its next
 * callback, and the generation counter lets each start or restart discard callbacks left from
 * earlier runs.
 */
package com.welmelio.home.utils.ugoira;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welmelio.pixivhelper.illust.UgoiraFrame;

import java.io.File;
import java.util.ArrayList;

public class FrameAnimation {

    private final Context context;
    private final ImageView imageView;
    private final ArrayList<UgoiraFrame> frames;
    private final boolean isRepeat;
    private final File parentFile;

    private AnimationListener animationListener;
    private int currentFrame;
    private boolean pause = true;
    /**
     * Bumped by each start; a callback whose captured value differs returns at once, so pausing
     * and restarting before the old callback fires leaves only one chain running.
     */
    private int generation;

    public FrameAnimation(Context context, ImageView imageView, ArrayList<UgoiraFrame> frames, boolean isRepeat, File parentFile) {
        this.context = context;
        this.imageView = imageView;
        this.frames = frames;
        this.isRepeat = isRepeat;
        this.parentFile = parentFile;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public AnimationListener getAnimationListener() {
        return this.animationListener;
    }

    /**
     * Sets currentFrame to index before waiting, so it names the frame about to be shown.
     */
    private void play(final int index) {
        currentFrame = index;
        final int run = generation;
        imageView.postDelayed(() -> {
            if (run != generation) return;
            if (pause) {
                // A paused chain stops here, keeping index so restartAnimation resumes on the
                // frame not yet shown.
                currentFrame = index;
                return;
            }
            if (index == 0 && animationListener != null)
                animationListener.onAnimationStart();

            UgoiraFrame frame = frames.get(index);
            
            // Decoded only once; later loops reuse the cached drawable.
            if (frame.drawable == null) {
                final File file = new File(parentFile, frame.file);
                frame.drawable = new BitmapDrawable(context.getResources(), file.getAbsolutePath());
            }
            imageView.setImageDrawable(frame.drawable);

            if (index == frames.size() - 1) {
                // On the last frame a repeating run wraps to index 0 and fires onAnimationRepeat
                // after scheduling it.
                if (isRepeat) {
                    play(0);
                    if (animationListener != null)
                        animationListener.onAnimationRepeat();
                } else {
                    if (animationListener != null)
                        animationListener.onAnimationEnd();
                }
            } else {
                play(index + 1);
            }
        }, frames.get(index).delay);
    }

    public void pauseAnimation() {
        pause = true;
    }

    public void startAnimation() {
        startAnimation(0);
    }

    public void startAnimation(int start) {
        if (isPlaying()) return;
        pause = false;
        generation++;
        play(start);
    }

    public void restartAnimation() {
        if (isPlaying()) return;
        pause = false;
        generation++;
        play(currentFrame);
    }

    public boolean isPlaying() {
        return !pause;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
