/*
 * Inflates the second gallery guide layout straight into a given parent and wraps that parent as
 * the binding's root; the layout has no child views to expose.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welmelio.home.R;

public final class WidgetGalleryGuide2Binding implements ViewBinding {
    private final View rootView;

    private WidgetGalleryGuide2Binding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetGalleryGuide2Binding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // The parent is required here because the layout is always attached to it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, this inflate call attaches the content to the
        // parent.
        inflater.inflate(R.layout.widget_gallery_guide_2, parent);
        // The parent, not the inflated content, becomes the root, so getRoot returns the container
        // passed in.
        return bind(parent);
    }

    @NonNull
    public static WidgetGalleryGuide2Binding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new WidgetGalleryGuide2Binding(rootView);
    }
}
