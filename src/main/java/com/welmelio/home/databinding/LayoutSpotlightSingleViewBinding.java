/*
 * Gives typed access to a single spotlight card: a CardView root with a date label, an image view,
 * a type label and a title label. inflate creates the layout and passes its root to bind. bind
 * resolves the four children in a fixed order and builds the binding only if all of them exist.
 * Otherwise it throws a NullPointerException that carries the resource name of the first id it
 * could not find.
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

public final class LayoutSpotlightSingleViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView spotlightType;

  @NonNull
  public final TextView titleLabel;

  private LayoutSpotlightSingleViewBinding(@NonNull CardView rootView,
      @NonNull TextView dateLabel, @NonNull SimpleDraweeView imageView,
      @NonNull TextView spotlightType, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.imageView = imageView;
    this.spotlightType = spotlightType;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpotlightSingleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpotlightSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so that attaching stays under the caller's control. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_spotlight_single_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpotlightSingleViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups run in the order date, image, type, title. For example, if both spotlight_type
    // and title_label are absent, id stops at spotlight_type and that is the id reported.
    missingId: {
      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The image slot is a SimpleDraweeView, so the layout must declare that exact view type for
      // this id.
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.spotlight_type;
      TextView spotlightType = ViewBindings.findChildViewById(rootView, id);
      if (spotlightType == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new LayoutSpotlightSingleViewBinding((CardView) rootView, dateLabel, imageView,
          spotlightType, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
