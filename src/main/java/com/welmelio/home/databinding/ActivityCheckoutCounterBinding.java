/*
 * Wraps the activity_checkout_counter layout, which exposes no child views, so bind only checks
 * the root and casts it. inflate inflates the layout, adds it to the parent when asked and passes
 * the root to bind.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmelio.home.R;

/**
 * Binding for activity_checkout_counter: the root only.
 */
public final class ActivityCheckoutCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCheckoutCounterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params; attachToParent decides the add on the
    // next lines.
    View root = inflater.inflate(R.layout.activity_checkout_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutCounterBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure checked, and it throws before
    // the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new ActivityCheckoutCounterBinding((LinearLayout) rootView);
  }
}
