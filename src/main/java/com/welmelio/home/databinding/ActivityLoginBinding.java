/*
 * Wraps an inflated activity_login tree and keeps direct references to its close,
 * forgotten-password, two web-login and quick-register buttons. Both inflate overloads create the
 * tree and pass its root to bind, so bind is the only place views are looked up and checked. A
 * caller keeps the returned object and reads the public fields instead of calling findViewById.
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

/**
 * Binding for activity_login: the sign-in choices (web login, quick register, forgotten password).
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button forgetPasswordButton;

  @NonNull
  public final Button loginButtonInnerWeb;

  @NonNull
  public final Button loginButtonOuterWeb;

  @NonNull
  public final Button quickRegisterButton;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton,
      @NonNull Button forgetPasswordButton,
      @NonNull Button loginButtonInnerWeb,
      @NonNull Button loginButtonOuterWeb,
      @NonNull Button quickRegisterButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.forgetPasswordButton = forgetPasswordButton;
    this.loginButtonInnerWeb = loginButtonInnerWeb;
    this.loginButtonOuterWeb = loginButtonOuterWeb;
    this.quickRegisterButton = quickRegisterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attach stays false because
    // inflate would otherwise return the parent, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups run in order, and the first null result leaves the block, so later ids go
    // unchecked and id names the first missing view.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.forget_password_button;
      Button forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_button_inner_web;
      Button loginButtonInnerWeb = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonInnerWeb == null) {
        break missingId;
      }

      id = R.id.login_button_outer_web;
      Button loginButtonOuterWeb = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonOuterWeb == null) {
        break missingId;
      }

      id = R.id.quick_register_button;
      Button quickRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (quickRegisterButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, closeButton, forgetPasswordButton, loginButtonInnerWeb, loginButtonOuterWeb, quickRegisterButton);
    }
    // For example, if forget_password_button is absent, id still holds
    // R.id.forget_password_button, and getResourceName turns it into a name ending in
    // id/forget_password_button for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
