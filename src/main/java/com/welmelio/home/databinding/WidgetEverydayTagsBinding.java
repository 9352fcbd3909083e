/*
 * Wraps the everyday-tags card, finding the image_view and title children under its CardView root.
 * inflate builds the view with attach set to false and adds it to the parent itself when asked.
 * bind then looks up both children and fails with the name of the first one that is missing.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class WidgetEverydayTagsBinding implements ViewBinding {
    private final CardView rootView;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final TextView title;

    private WidgetEverydayTagsBinding(@NonNull CardView rootView,
                                      @NonNull SimpleDraweeView imageView, @NonNull TextView title) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetEverydayTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetEverydayTagsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; a true attachToParent needs a non-null
        // parent for the addView below.
        View root = inflater.inflate(R.layout.widget_everyday_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetEverydayTagsBinding bind(@NonNull View rootView) {
        // id holds the view id that was being looked up when a required view is missing
        int id;
        // Each failed lookup breaks out of this labeled block with id still naming that view, so
        // one error path serves both. image_view is checked before title, so if both are absent,
        // image_view is the one reported.
        missingId: {
            id = R.id.image_view;
            SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when both children were found; the root must be a CardView for this
            // cast.
            return new WidgetEverydayTagsBinding((CardView) rootView, imageView, title);
        }
        // getResourceName turns the numeric id into its full resource name, so the message says
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
