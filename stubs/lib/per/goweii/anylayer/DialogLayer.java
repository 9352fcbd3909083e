// Stand-in for the unserved AnyLayer library: a modal layer over the activity's content, with a tinted background.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Shows its content view centred over the activity's content (a popup places it below an anchor view)
 * on a full-size background of the given colour. Blur settings are kept but the background is only
 * tinted. A tap outside the content or the back key dismisses it when so configured.
 */
public class DialogLayer extends Layer {
    protected final Activity activity;
    private final Container container;
    private final View background;
    private View content;
    private int backgroundColor = Color.TRANSPARENT;
    private float blurRadius;
    private float blurPercent;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private AnimatorCreator contentAnimator;
    private EditText[] softInputViews;
    private int savedSoftInputMode = -1;
    private boolean shown;
    private Animator running;

    public DialogLayer(Context context) {
        activity = findActivity(context);
        container = new Container(activity);
        background = new View(activity);
        container.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("A layer needs an Activity context");
    }

    public DialogLayer contentView(View contentView) {
        if (content != null) {
            container.removeView(content);
        }
        content = contentView;
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        return backgroundColorInt(ContextCompat.getColor(activity, colorRes));
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogLayer backgroundBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public DialogLayer backgroundBlurPercent(float percent) {
        blurPercent = percent;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        contentAnimator = creator;
        return this;
    }

    /** While shown, the window pans so that the focused one of these fields stays above the soft keyboard. */
    public void compatSoftInput(EditText... editTexts) {
        softInputViews = editTexts;
        if (savedSoftInputMode < 0) {
            savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /** Hides the soft keyboard of the fields given to compatSoftInput and restores the window's mode. */
    public void removeSoftInput() {
        if (softInputViews != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (EditText editText : softInputViews) {
                if (editText != null && manager != null) {
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
            softInputViews = null;
        }
        if (savedSoftInputMode >= 0) {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            savedSoftInputMode = -1;
        }
    }

    /** Where the layer sits in the activity's content area; a popup starts below its anchor. */
    protected FrameLayout.LayoutParams layerParams(ViewGroup parent) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int contentGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void show(boolean withAnim) {
        if (shown) {
            return;
        }
        if (running != null) {
            running.cancel();
        }
        if (container.getParent() != null) {
            // Shown again while still animating out: finish that dismissal first.
            detach();
            fireDismissed();
        }
        shown = true;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        background.setBackgroundColor(backgroundColor);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams given = content.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT, contentGravity());
            container.addView(content, params);
        }
        parent.addView(container, layerParams(parent));
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        fireShowing();
        if (withAnim) {
            container.post(() -> animate(true));
        } else {
            fireShown();
        }
    }

    @Override
    public void dismiss(boolean withAnim) {
        if (!shown) {
            return;
        }
        shown = false;
        if (running != null) {
            running.cancel();
        }
        fireDismissing();
        if (withAnim && container.getParent() != null) {
            animate(false);
        } else {
            detach();
            fireDismissed();
        }
    }

    private void animate(final boolean in) {
        if (in != shown) {
            return;
        }
        ObjectAnimator fade = in ? ObjectAnimator.ofFloat(background, View.ALPHA, 0f, 1f)
                : ObjectAnimator.ofFloat(background, View.ALPHA, 1f, 0f);
        Animator move = null;
        if (contentAnimator != null && content != null) {
            move = in ? contentAnimator.createInAnimator(content) : contentAnimator.createOutAnimator(content);
        }
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        if (move != null) {
            set.playTogether(fade, move);
        } else {
            set.play(fade);
        }
        set.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = null;
                if (canceled) {
                    return;
                }
                if (in) {
                    fireShown();
                } else {
                    detach();
                    fireDismissed();
                }
            }
        });
        running = set;
        set.start();
    }

    private void detach() {
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        background.setAlpha(1f);
        if (content != null) {
            content.setTranslationX(0f);
            content.setTranslationY(0f);
            content.setAlpha(1f);
        }
    }

    /** Takes every touch (the layer is modal); a tap outside the content and the back key may dismiss. */
    private final class Container extends FrameLayout {
        private final Rect contentRect = new Rect();

        Container(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && cancelableOnTouchOutside) {
                boolean inside = false;
                if (content != null) {
                    content.getHitRect(contentRect);
                    inside = contentRect.contains((int) event.getX(), (int) event.getY());
                }
                if (!inside) {
                    dismiss();
                }
            }
            return true;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
