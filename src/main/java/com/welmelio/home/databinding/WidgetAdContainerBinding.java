/*
 * Wraps the ad container layout, whose root is itself the CardView exposed as adCardView. bind
 * therefore does no child lookup and returns the same object under both names.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.welmelio.home.R;

public final class WidgetAdContainerBinding implements ViewBinding {
    private final CardView rootView;

    @NonNull
    public final CardView adCardView;

    private WidgetAdContainerBinding(@NonNull CardView rootView, @NonNull CardView adCardView) {
        this.rootView = rootView;
        this.adCardView = adCardView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetAdContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so it only supplies layout parameters.
        // Attaching is done by hand below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.widget_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetAdContainerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root and adCardView are one object; a root that is not a CardView fails this cast.
        CardView adCardView = (CardView) rootView;

        return new WidgetAdContainerBinding((CardView) rootView, adCardView);
    }
}
