/*
 * Binds the need-login screen: a RelativeLayout root with a background image, a hint text and a
 * login button from layout_need_login. The root also serves as the container field, so only three
 * views are searched by id. bind returns a binding when all three exist and otherwise throws an
 * exception naming the first missing one.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutNeedLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same RelativeLayout as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView loginBackground;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final Button needLoginButton;

  private LayoutNeedLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView loginBackground,
      @NonNull TextView loginHint, @NonNull Button needLoginButton) {
    this.rootView = rootView;
    this.container = container;
    this.loginBackground = loginBackground;
    this.loginHint = loginHint;
    this.needLoginButton = needLoginButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNeedLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNeedLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent used only for layout params. attachToParent
    // true then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_need_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNeedLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast directly rather than searched, because findChildViewById looks only below
      // the root and the container is the root itself.
      RelativeLayout container = (RelativeLayout) rootView;
      id = R.id.login_background;
      ImageView loginBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.login_hint;
      TextView loginHint = ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.need_login_button;
      Button needLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (needLoginButton == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so container and rootView end up as the
      // same object.
      return new LayoutNeedLoginBinding((RelativeLayout) rootView, container, loginBackground,
          loginHint, needLoginButton);
    }
    // For example, when login_background and login_hint exist but need_login_button does not, id
    // still holds need_login_button and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
