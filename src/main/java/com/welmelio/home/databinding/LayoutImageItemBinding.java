/*
 * Holds typed references to the image card's three child views: an ImageButton, a DownloadButton
 * and a SimpleDraweeView. Every inflate path ends in bind, which looks each view up by id and
 * builds the instance through the private constructor. If a view is missing, bind throws a
 * NullPointerException naming the first one not found. The root must be a CardView, because bind
 * casts it to that type.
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
import com.welmelio.home.widget.download.DownloadButton;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutImageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton checkedButton;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final SimpleDraweeView imageView;

  private LayoutImageItemBinding(@NonNull CardView rootView, @NonNull ImageButton checkedButton,
      @NonNull DownloadButton downloadButton, @NonNull SimpleDraweeView imageView) {
    this.rootView = rootView;
    this.checkedButton = checkedButton;
    this.downloadButton = downloadButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the card's own root is returned; it is added to parent afterwards
    // only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // The lookups run in field order, and id is set before each one. For example, if both
      // download_button and image_view are missing, id holds R.id.download_button when the block
      // is left.
      id = R.id.checked_button;
      ImageButton checkedButton = ViewBindings.findChildViewById(rootView, id);
      if (checkedButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Only reached when all three lookups returned a view.
      return new LayoutImageItemBinding((CardView) rootView, checkedButton, downloadButton,
          imageView);
    }
    // getResourceName gives the id's package:type/name text, so the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
