/*
 * Wraps the RelativeLayout root of layout_flip_button with no child references, so bind needs no
 * id lookups and only checks and casts the root.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmelio.home.R;

public final class LayoutFlipButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutFlipButtonBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlipButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlipButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params; attaching happens below, so bind gets the
    // layout root.
    View root = inflater.inflate(R.layout.layout_flip_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlipButtonBinding bind(@NonNull View rootView) {
    // No lookups run here, and casting null would succeed. Without this explicit check a null root
    // would be stored and break the @NonNull promise of getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException here.
    return new LayoutFlipButtonBinding((RelativeLayout) rootView);
  }
}
