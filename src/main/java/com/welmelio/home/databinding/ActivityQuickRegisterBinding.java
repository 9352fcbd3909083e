/*
 * Binds activity_quick_register by resolving the close button, the next button and the
 * ClearableEditText nickname field below a LinearLayout root. inflate builds the tree and calls
 * bind, and bind returns a binding only when all three views exist.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.ClearableEditText;

/**
 * Binding for activity_quick_register: the nickname field of a provisional account.
 */
public final class ActivityQuickRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ClearableEditText nickname;

  private ActivityQuickRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton,
      @NonNull Button nextButton,
      @NonNull ClearableEditText nickname) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no container, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the layout root that bind searches; the parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.activity_quick_register, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickRegisterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // close_button, next_button and nickname are tried in that order; the first null exits the
    // block and skips the rest.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nickname;
      ClearableEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityQuickRegisterBinding((LinearLayout) rootView, closeButton, nextButton, nickname);
    }
    // Example: with close_button and next_button present but nickname absent, id is R.id.nickname
    // here, so the exception names the nickname id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
