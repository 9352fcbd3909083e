/*
 * Binds layout_empty, whose RelativeLayout root doubles as the container field, along with an
 * ImageView, a hint TextView and a refresh Button. inflate builds the tree and calls bind. bind
 * checks login_background, login_hint and refresh_button in that order and throws, naming the
 * first one missing. container and getRoot() return the same object, so changes made through
 * either affect one view.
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

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is never looked up by id; bind fills it from the root itself.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView loginBackground;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final Button refreshButton;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView loginBackground, @NonNull TextView loginHint,
      @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.container = container;
    this.loginBackground = loginBackground;
    this.loginHint = loginHint;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below so that bind receives
    // the layout root.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The root view itself is the container.
    RelativeLayout container = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.login_background;
      // Lookups search below the root only, so the root, which serves as the container, is never
      // matched by these ids.
      ImageView loginBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.login_hint;
      TextView loginHint = ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as container.
      return new LayoutEmptyBinding((RelativeLayout) rootView, container, loginBackground,
          loginHint, refreshButton);
    }
    // Example: login_background is found but login_hint is absent, so id holds R.id.login_hint and
    // its full resource name ends the message; refresh_button is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
