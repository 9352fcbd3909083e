package com.welmelio.home.widget.sparkbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welmelio.home.R;
import com.welmelio.home.databinding.LayoutSparkButtonBinding;

/**
 * The bookmark ("like") button of gallery cards and the detail page. A tap toggles it; a long press
 * checks it and is reported as a long press (the callers bookmark privately then). Turning checked
 * plays a burst of a ring and dots around the icon; the listener hears the toggle at once and the
 * animation's start and end.
 */
public class SparkButton extends FrameLayout {
    private static final int ACTIVE_COLOR = Color.parseColor("#E91E63");
    private static final int SECONDARY_COLOR = Color.parseColor("#FFC107");
    private static final int INACTIVE_COLOR = Color.parseColor("#9E9E9E");
    private static final long ANIMATION_DURATION = 500L;

    private LayoutSparkButtonBinding binding;
    private boolean isChecked = false;
    private SparkEventListener listener;
    private ValueAnimator animator;

    public SparkButton(Context context) {
        super(context);
        init();
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = LayoutSparkButtonBinding.inflate(LayoutInflater.from(getContext()), this);
        binding.ivImage.setImageResource(R.drawable.bookmark_public);
        binding.vCircle.setColor(ACTIVE_COLOR);
        binding.vDotsView.setColors(ACTIVE_COLOR, SECONDARY_COLOR);
        updateImage();
        setOnClickListener(v -> toggle(false));
        setOnLongClickListener(v -> {
            // A long press only checks; on a checked button it falls through to the tap.
            if (isChecked) {
                return false;
            }
            toggle(true);
            return true;
        });
    }

    private void toggle(boolean isLongPress) {
        setChecked(!isChecked);
        if (listener != null) {
            listener.onEvent(binding.ivImage, isChecked, isLongPress);
        }
        if (isChecked) {
            playAnimation(isLongPress);
        }
    }

    private void playAnimation(final boolean isLongPress) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            binding.vCircle.setProgress(progress);
            binding.vDotsView.setProgress(progress);
            // The icon pops: it shrinks in the first part and grows back to full size.
            float scale = progress < 0.3f ? 1f - progress : 0.7f + (progress - 0.3f) * 0.3f / 0.7f;
            binding.ivImage.setScaleX(scale);
            binding.ivImage.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onEventAnimationStart(binding.ivImage, isChecked, isLongPress);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.vCircle.setProgress(0f);
                binding.vDotsView.setProgress(0f);
                binding.ivImage.setScaleX(1f);
                binding.ivImage.setScaleY(1f);
                if (!cancelled && listener != null) {
                    listener.onEventAnimationEnd(binding.ivImage, isChecked, isLongPress);
                }
            }
        });
        animator.start();
    }

    private void updateImage() {
        if (isChecked) {
            binding.ivImage.clearColorFilter();
        } else {
            binding.ivImage.setColorFilter(INACTIVE_COLOR, PorterDuff.Mode.SRC_IN);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        updateImage();
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }
}
