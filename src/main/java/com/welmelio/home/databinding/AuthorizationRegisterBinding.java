/*
 * Binds the authorization_register layout, whose root is a ConstraintLayout, to eight named child
 * views, two of them ClearableEditText. Both inflate methods end in bind, so an inflated tree and
 * an existing one are checked the same way. bind finds each child by ID in declaration order. It
 * constructs the binding only after all eight lookups succeed. The first absent ID makes it throw
 * a NullPointerException that names that resource, and the children after it are never looked up.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.ClearableEditText;

public final class AuthorizationRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout activeButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ClearableEditText email;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ClearableEditText registerCode;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  private AuthorizationRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout activeButton, @NonNull ImageButton closeButton,
      @NonNull ClearableEditText email, @NonNull TextView hint, @NonNull ImageView logo,
      @NonNull ClearableEditText registerCode, @NonNull TextView title,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.activeButton = activeButton;
    this.closeButton = closeButton;
    this.email = email;
    this.hint = hint;
    this.logo = logo;
    this.registerCode = registerCode;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorization_register, parent, false);
    // attachToParent is only honoured after inflation, so a true value with a null parent fails
    // with a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before every lookup lets the single throw after the block report exactly which
    // view was absent.
    missingId: {
      id = R.id.active_button;
      RelativeLayout activeButton = ViewBindings.findChildViewById(rootView, id);
      if (activeButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email;
      // The lookup's generic return type adapts to the custom ClearableEditText; a view with this
      // ID of another class would throw ClassCastException rather than take the missing-ID path.
      ClearableEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.register_code;
      ClearableEditText registerCode = ViewBindings.findChildViewById(rootView, id);
      if (registerCode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the children were located by ID, not by
      // position, so their order in the layout does not matter.
      return new AuthorizationRegisterBinding((ConstraintLayout) rootView, activeButton, closeButton,
          email, hint, logo, registerCode, title, top);
    }
    // This line is reached only through a break, so id always names a view that findChildViewById
    // could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
