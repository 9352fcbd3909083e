/*
 * Binds the authorization_code_empty layout to typed fields for its root ConstraintLayout and
 * seven child views. inflate builds the view tree without attaching it, adds it to parent only
 * when asked, and passes the root to bind. bind looks up each child by ID in a fixed order inside
 * a labeled block. It returns a binding only when all seven are found; otherwise it throws for the
 * first missing ID.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class AuthorizationCodeEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bindButton;

  @NonNull
  public final RelativeLayout buyButton;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final LinearLayout text1;

  @NonNull
  public final LinearLayout text2;

  @NonNull
  public final LinearLayout text3;

  @NonNull
  public final TextView title;

  private AuthorizationCodeEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bindButton, @NonNull RelativeLayout buyButton,
      @NonNull TextView buyText, @NonNull LinearLayout text1, @NonNull LinearLayout text2,
      @NonNull LinearLayout text3, @NonNull TextView title) {
    this.rootView = rootView;
    this.bindButton = bindButton;
    this.buyButton = buyButton;
    this.buyText = buyText;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationCodeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationCodeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the root as the returned
    // view; parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.authorization_code_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationCodeEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after any break it still holds the ID that failed, and
    // later lookups are skipped.
    missingId: {
      id = R.id.bind_button;
      RelativeLayout bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.buy_button;
      RelativeLayout buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_text;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.text1;
      LinearLayout text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      LinearLayout text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      LinearLayout text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AuthorizationCodeEmptyBinding((ConstraintLayout) rootView, bindButton, buyButton,
          buyText, text1, text2, text3, title);
    }
    // getResourceName gives the full name, so a missing title yields "Missing required view with
    // ID: com.welmelio.home:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
