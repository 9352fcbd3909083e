/*
 * Wraps the layout_loading layout, whose root LinearLayout is the only exposed view, so bind does
 * no child lookup and simply uses the root for both fields.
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

public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because both fields are filled from the one LinearLayout
   * passed to bind.
   */
  @NonNull
  public final LinearLayout idFooterLoading;

  private LayoutLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idFooterLoading) {
    this.rootView = rootView;
    this.idFooterLoading = idFooterLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      // The view was inflated unattached, so it is added here exactly once, and this path needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because casting null would succeed and yield a binding with null
    // views. A root that is not a LinearLayout instead throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout idFooterLoading = (LinearLayout) rootView;

    return new LayoutLoadingBinding((LinearLayout) rootView, idFooterLoading);
  }
}
