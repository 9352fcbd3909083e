/*
 * Binds the five views of the email verify layout under a LinearLayout root: three TextViews, a
 * Button and an EditText. inflate builds the tree from R.layout.layout_email_verify_view and
 * delegates to bind. bind looks up hint, message, title, verify_button and verify_mail_address in
 * that order and throws, naming the first one that is absent.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutEmailVerifyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button verifyButton;

  /**
   * Only the EditText reference is held; this class reads no input from it, so getting and
   * checking the address text is left to the caller.
   */
  @NonNull
  public final EditText verifyMailAddress;

  private LayoutEmailVerifyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull TextView message, @NonNull TextView title, @NonNull Button verifyButton,
      @NonNull EditText verifyMailAddress) {
    this.rootView = rootView;
    this.hint = hint;
    this.message = message;
    this.title = title;
    this.verifyButton = verifyButton;
    this.verifyMailAddress = verifyMailAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailVerifyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmailVerifyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attaching happens below, so that the layout
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.layout_email_verify_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailVerifyViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify_button;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.verify_mail_address;
      EditText verifyMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (verifyMailAddress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a root of another
      // type throws ClassCastException.
      return new LayoutEmailVerifyViewBinding((LinearLayout) rootView, hint, message, title,
          verifyButton, verifyMailAddress);
    }
    // Example: hint and message are found but title is absent, so id holds R.id.title and the
    // exception names title's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
