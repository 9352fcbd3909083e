/*
 * Binds the navigation bar layout, a RelativeLayout holding a back button and a more button.
 * inflate inflates unattached, adds the view to parent when asked, and passes it to bind. bind
 * finds both buttons by id and builds the binding only when both exist.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutNavigationbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  private LayoutNavigationbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton moreButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation. Attaching happens below under
    // attachToParent, and the true case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_navigationbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationbarBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path knows which id was missing.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout, and any other root type throws
      // ClassCastException.
      return new LayoutNavigationbarBinding((RelativeLayout) rootView, backButton, moreButton);
    }
    // For example, a layout with back_button but without more_button leaves id at more_button, so
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
