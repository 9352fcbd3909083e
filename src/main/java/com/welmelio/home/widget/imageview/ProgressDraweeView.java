/*
 * Draws a translucent mask over the image with a loading indicator on it. While progress is 0, a
 * clear ring thickens in the centre; above 0, a pie slice covers the part not yet loaded.
 * setProgress(float, boolean) chooses between setting the value at once, the ring intro followed
 * by a count-up, a count-up alone, or the mask animation at 100. Animator callbacks write progress
 * and interDelta and call invalidate, and onDraw reads them, deriving its geometry from the view
 * size in initParams.
 */
package com.welmelio.home.widget.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.welmelio.home.R;

public class ProgressDraweeView extends ScaleDraweeView
{
	/**
	 * An animated change in progress is only tweened when it moves more than this many points.
	 */
	public static final int SMOOTH_ANIM_THRESHOLD = 5;
	
	private boolean showProgress = false;
	private float progress;
	private boolean isSquare;
	private int width, height;
	
	private int maskColor;
	private int strokeWidth;
	private float radius;
	private Paint paint;
	private RectF progressOval;
	private float maxMaskRadius;
	
	private ValueAnimator interAnim;
	private ValueAnimator progressAnim;
	private long mediumAnimTime;
	private float interDelta;
	private float maskAnimDelta;
	private boolean maskAnimRunning;
	
	public ProgressDraweeView(Context context)
	{
		super(context);
		
		initialize(context, null);
	}

	public ProgressDraweeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initialize(context, attrs);
	}
	
	private void initialize(Context context, AttributeSet attrs) {
		mediumAnimTime = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
		
		// Stroke and inner radius are read as integers. A radius of 0 means initParams derives it
		// from the view size.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
		try {
			progress = a.getInteger(R.styleable.ProgressImageView_progress, 0);
			strokeWidth = a.getInteger(R.styleable.ProgressImageView_stroke, 8);
			radius = a.getInteger(R.styleable.ProgressImageView_inner_radius, 0);
			isSquare = a.getBoolean(R.styleable.ProgressImageView_force_square, false);
			maskColor = a.getColor(R.styleable.ProgressImageView_mask_color, Color.argb(180, 0, 0, 0));
			
			paint = new Paint();
			paint.setColor(maskColor);
			paint.setAntiAlias(true);
		} finally {
			a.recycle();
		}
	}
	
	private void initParams() {
		// The size is cached on the first call that sees a non-zero size, and later size changes
		// keep those values. For a 200x100 view with stroke 8: radius = 100/4 = 25, maxMaskRadius
		// = sqrt(50000)*0.5 ≈ 111.8, and progressOval runs from (83,33) to (117,67).
		if (width == 0) width = (int)getWidth();
		if (height == 0) height = (int)getHeight();
		if (width == 0 || height == 0) return;
		if (radius == 0) radius = Math.min(width, height) / 4;
		if (maxMaskRadius == 0) maxMaskRadius = (float) (Math.sqrt(width * width + height * height) * 0.5f);
		if (progressOval == null) progressOval = new RectF(width / 2.0f - radius + strokeWidth,
				height / 2.0f - radius + strokeWidth,
				width / 2.0f + radius - strokeWidth,
				height / 2.0f + radius - strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (showProgress) {
			// The offscreen layer confines DST_OUT to the mask, so punching the hole clears mask
			// pixels instead of erasing the image drawn by super.onDraw.
			int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			
			initParams();
			
			if (progress < 100) {
				drawMask(canvas);
				
				if (progress == 0) {
					updateInterAnimation(canvas);
				} else {
					drawProgress(canvas);
				}
			}
			
			canvas.restoreToCount(saveCount);
		}
	}
	
	private void drawMask(Canvas canvas) {
		canvas.drawRect(0, 0, width, height, paint);
	}

	// Cuts a circular hole into the mask, then covers the part not yet loaded with a pie slice
	private void drawProgress(Canvas canvas) {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
		paint.setXfermode(null);
		// At progress 25 the slice starts at 0° (three o'clock) and sweeps 270° clockwise back to
		// twelve o'clock, covering the 75% not yet loaded.
		canvas.drawArc(progressOval, -90f + 3.6f * progress, (360f - 3.6f * progress), true, paint);
	}
	
	/**
	 * Clears the hole, then refills a disc of radius minus interDelta, leaving a clear ring whose
	 * width grows from 0 to strokeWidth as interAnim runs.
	 */
	private void updateInterAnimation(Canvas canvas) {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
		paint.setXfermode(null);
		canvas.drawCircle(width / 2.0f, height / 2.0f, radius - interDelta, paint);
	}
	
	private void startInterAnimation(final int progress) {
		// Cancelling the previous intro sets its listener's cancelled flag, so it does not chain
		// into a count-up.
		if (interAnim != null) interAnim.cancel();
		
		interAnim = ValueAnimator.ofFloat(0, strokeWidth);
		interAnim.setInterpolator(new DecelerateInterpolator());
		interAnim.setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
		interAnim.addUpdateListener((animator) -> {
			interDelta = (Float) animator.getAnimatedValue();
			invalidate();
		});
		interAnim.addListener(new AnimatorListenerAdapter() {
			
			private boolean cancelled;
			
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// This only runs when the target is above 0 and the intro was not cancelled, and
				// it counts up from 0 to the target.
				if (progress > 0 && !cancelled) startProgressAnimation(0, progress);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
			
		});
		interAnim.start();
	}

	private void startProgressAnimation(float from, float to) {
		if (progressAnim != null) progressAnim.cancel();
		final boolean isReverse = from > to;
		progressAnim = ValueAnimator.ofFloat(from, to);
		progressAnim.setInterpolator(new DecelerateInterpolator());
		progressAnim.setDuration(mediumAnimTime);
		// Values strictly between 0 and 100 redraw. Reaching exactly 100 on a forward run hands
		// over to the mask animation.
		progressAnim.addUpdateListener((animator) -> {
			progress = (Float) animator.getAnimatedValue();
			if (0 < progress && progress < 100) invalidate();
			else if (progress == 100 && !isReverse) startMaskAnimation();
		});
		progressAnim.start();
	}
	
	private void startMaskAnimation() {
		// When reached from progressAnim's own update callback at its last value, this cancels
		// that finished run.
		if (progressAnim != null) progressAnim.cancel();
		ValueAnimator animator = ValueAnimator.ofFloat(0, maxMaskRadius);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(mediumAnimTime);
		animator.addUpdateListener((anim) -> {
			maskAnimRunning = true;
			maskAnimDelta = (Float) anim.getAnimatedValue();
			invalidate();
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				maskAnimRunning = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				maskAnimRunning = false;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				maskAnimRunning = true;
			}
		});
		animator.start();
	}
	
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		// Clearing the oval makes initParams rebuild it with the new inset on the next draw.
		progressOval = null;
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		progressOval = null;
		invalidate();
	}

	public int getMaskColor() {
		return maskColor;
	}

	public void setMaskColor(int maskColor) {
		this.maskColor = maskColor;
		paint.setColor(maskColor);
		invalidate();
	}

	public void setProgress(float progress, boolean animated) {
		progress = Math.min(Math.max(progress, 0), 100);
		// The target is clamped to 0..100. Animated from 10 to 50, the gap of 40 exceeds 5, so a
		// count-up runs; from 0, the intro plays first. From 97 to 100 the gap is 3, so the value
		// snaps to 100 and the mask animation starts. From 10 to 12 the value is set directly.
		if (Math.abs(progress - this.progress) > SMOOTH_ANIM_THRESHOLD && animated) {
			if (this.progress == 0) startInterAnimation((int) progress);
			else startProgressAnimation(this.progress, progress);
		}else if (progress == 100 && animated) {
			this.progress = 100;
			startMaskAnimation();
		}else {
			this.progress = progress;
			// Resetting interDelta makes the next frame at 0 fill the whole disc again.
			if (progress == 0) interDelta = 0;
			invalidate();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (isSquare) {
			// Square mode takes both sides from the width spec, falling back to the height spec
			// when the width size is 0.
			int d = MeasureSpec.getSize(widthMeasureSpec);
			if (d == 0) d = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(d, d);
		}
	}
}
