/*
 * Wraps the dividing-line layout and exposes only its root LinearLayout; there are no child views
 * to look up.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmelio.home.R;

public final class WidgetDividingLineBinding implements ViewBinding {
    private final LinearLayout rootView;

    private WidgetDividingLineBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetDividingLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetDividingLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout parameters.
        // attachToParent is honored by the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_dividing_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetDividingLineBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails this cast.
        return new WidgetDividingLineBinding((LinearLayout) rootView);
    }
}
