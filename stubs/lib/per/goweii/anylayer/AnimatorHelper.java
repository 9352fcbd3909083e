// Stand-in for the unserved AnyLayer library: ready-made content animations.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorHelper {
    private static final long DURATION = 220;

    private AnimatorHelper() {
    }

    /** Slides the view down into place from its own height above. */
    public static Animator createTopInAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -target.getHeight(), 0f);
        animator.setDuration(DURATION);
        return animator;
    }

    /** Slides the view up by its own height. */
    public static Animator createTopOutAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -target.getHeight());
        animator.setDuration(DURATION);
        return animator;
    }
}
