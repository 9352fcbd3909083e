/*
 * Wraps the upload tile, a CardView holding a SimpleDraweeView and an ImageButton, in an object
 * with a direct field for each child. Both inflate overloads inflate the layout and pass the
 * result to bind. bind looks up each child by id and either builds the holder or throws an
 * exception that names the missing view.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutUploadSingleWorkBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final ImageButton removeImage;

  private LayoutUploadSingleWorkBinding(@NonNull CardView rootView,
      @NonNull SimpleDraweeView imageView, @NonNull ImageButton removeImage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.removeImage = removeImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached.
   */
  @NonNull
  public static LayoutUploadSingleWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadSingleWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root, while
    // addView below does the attaching. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_upload_single_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadSingleWorkBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so a break reports the first child that was not found.
    int id;
    missingId: {
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.remove_image;
      ImageButton removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new LayoutUploadSingleWorkBinding((CardView) rootView, imageView, removeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
