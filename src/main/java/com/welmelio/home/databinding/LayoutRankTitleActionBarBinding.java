/*
 * Holds typed references to the rank title action bar layout, which is a RelativeLayout root with
 * a title TextView and a triangle ImageView. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each child by id and builds the binding only when every lookup
 * succeeds; otherwise it reports the first id that was not found in a NullPointerException.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutRankTitleActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView triangle;

  private LayoutRankTitleActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView toolbarTitle, @NonNull ImageView triangle) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankTitleActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankTitleActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so that its layout parameters apply to the new root, but attaching is
    // always false here because the root is added by hand below. Calling with attachToParent true
    // and a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_rank_title_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankTitleActionBarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this block with id still holding the view it was looking
    // for, so the code after the block can name that view.
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new LayoutRankTitleActionBarBinding((RelativeLayout) rootView, toolbarTitle, triangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
