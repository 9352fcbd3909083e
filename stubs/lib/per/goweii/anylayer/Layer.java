// Stand-in for the unserved AnyLayer library: a layer shown over an activity, with show/dismiss listeners.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<OnVisibleChangeListener> visibleListeners = new ArrayList<>();

    public Layer onShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleListeners.add(listener);
        return this;
    }

    public void show() {
        show(true);
    }

    public void dismiss() {
        dismiss(true);
    }

    /** Adds the layer to its window (animated when withAnim); nothing happens while it is already shown. */
    public abstract void show(boolean withAnim);

    /** Takes the layer off its window (animated when withAnim); nothing happens while it is not shown. */
    public abstract void dismiss(boolean withAnim);

    /** True from show() until dismiss() is called. */
    public abstract boolean isShow();

    protected void fireShowing() {
        for (OnVisibleChangeListener listener : new ArrayList<>(visibleListeners)) {
            listener.onShow(this);
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShowing(this);
        }
    }

    protected void fireShown() {
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShown(this);
        }
    }

    protected void fireDismissing() {
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
    }

    protected void fireDismissed() {
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
        for (OnVisibleChangeListener listener : new ArrayList<>(visibleListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        /** The layer was added and its in-animation starts. */
        void onShowing(Layer layer);

        /** The in-animation ended. */
        void onShown(Layer layer);
    }

    public interface OnDismissListener {
        /** dismiss() was called and the out-animation starts. */
        void onDismissing(Layer layer);

        /** The layer was removed. */
        void onDismissed(Layer layer);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }
}
