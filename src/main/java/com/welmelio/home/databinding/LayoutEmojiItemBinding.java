/*
 * Binds the single ImageView emoji_image_view inside the ConstraintLayout root of
 * layout_emoji_item; inflate builds the tree and passes it to bind, which returns a binding or
 * throws a NullPointerException naming the missing id.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiImageView;

  private LayoutEmojiItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emojiImageView) {
    this.rootView = rootView;
    this.emojiImageView = emojiImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-based layout params, and the caller must
    // attach getRoot() wherever it is used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below so that bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.layout_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmojiItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emoji_image_view;
      // Null here means no view below the root carries the id. A view of another type carrying it
      // throws ClassCastException instead.
      ImageView emojiImageView = ViewBindings.findChildViewById(rootView, id);
      if (emojiImageView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after the lookup, so a wrong root type surfaces as
      // ClassCastException.
      return new LayoutEmojiItemBinding((ConstraintLayout) rootView, emojiImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
