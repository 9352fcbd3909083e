/*
 * Binds the authorization_code_item layout, a CardView root holding nine TextViews, one ImageView
 * and one RelativeLayout, to public final fields. Callers either inflate the layout through the
 * static inflate methods or hand an existing view to bind. Both paths end in bind, which resolves
 * the eleven children one by one and builds the binding only when every ID is found. A missing
 * child stops the lookups at once and raises a NullPointerException naming that resource. Once
 * built, each field stays fixed for the life of the binding.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class AuthorizationCodeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView authorizationBindText;

  @NonNull
  public final TextView authorizationCode;

  @NonNull
  public final TextView authorizationCodeValue;

  @NonNull
  public final TextView authorizationEndTime;

  @NonNull
  public final TextView authorizationEndTimeValue;

  @NonNull
  public final TextView authorizationStartTime;

  @NonNull
  public final TextView authorizationStartTimeValue;

  @NonNull
  public final TextView device;

  @NonNull
  public final TextView deviceValue;

  @NonNull
  public final ImageView local;

  @NonNull
  public final RelativeLayout unbindButton;

  private AuthorizationCodeItemBinding(@NonNull CardView rootView,
      @NonNull TextView authorizationBindText, @NonNull TextView authorizationCode,
      @NonNull TextView authorizationCodeValue, @NonNull TextView authorizationEndTime,
      @NonNull TextView authorizationEndTimeValue, @NonNull TextView authorizationStartTime,
      @NonNull TextView authorizationStartTimeValue, @NonNull TextView device,
      @NonNull TextView deviceValue, @NonNull ImageView local,
      @NonNull RelativeLayout unbindButton) {
    this.rootView = rootView;
    this.authorizationBindText = authorizationBindText;
    this.authorizationCode = authorizationCode;
    this.authorizationCodeValue = authorizationCodeValue;
    this.authorizationEndTime = authorizationEndTime;
    this.authorizationEndTimeValue = authorizationEndTimeValue;
    this.authorizationStartTime = authorizationStartTime;
    this.authorizationStartTimeValue = authorizationStartTimeValue;
    this.device = device;
    this.deviceValue = deviceValue;
    this.local = local;
    this.unbindButton = unbindButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed to inflate so the root's layout params can come from it, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.authorization_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationCodeItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in constructor order; if device_value, the ninth lookup, is missing, the
    // first eight succeed, id becomes R.id.device_value, and control jumps to the throw with that
    // ID.
    missingId: {
      id = R.id.authorization_bind_text;
      TextView authorizationBindText = ViewBindings.findChildViewById(rootView, id);
      if (authorizationBindText == null) {
        break missingId;
      }

      id = R.id.authorization_code;
      TextView authorizationCode = ViewBindings.findChildViewById(rootView, id);
      if (authorizationCode == null) {
        break missingId;
      }

      id = R.id.authorization_code_value;
      TextView authorizationCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (authorizationCodeValue == null) {
        break missingId;
      }

      id = R.id.authorization_end_time;
      TextView authorizationEndTime = ViewBindings.findChildViewById(rootView, id);
      if (authorizationEndTime == null) {
        break missingId;
      }

      id = R.id.authorization_end_time_value;
      TextView authorizationEndTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (authorizationEndTimeValue == null) {
        break missingId;
      }

      id = R.id.authorization_start_time;
      TextView authorizationStartTime = ViewBindings.findChildViewById(rootView, id);
      if (authorizationStartTime == null) {
        break missingId;
      }

      id = R.id.authorization_start_time_value;
      TextView authorizationStartTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (authorizationStartTimeValue == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.device_value;
      TextView deviceValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceValue == null) {
        break missingId;
      }

      id = R.id.local;
      // findChildViewById returns its generic type, so a view with this ID that is not an
      // ImageView throws ClassCastException on this assignment instead of breaking out.
      ImageView local = ViewBindings.findChildViewById(rootView, id);
      if (local == null) {
        break missingId;
      }

      id = R.id.unbind_button;
      RelativeLayout unbindButton = ViewBindings.findChildViewById(rootView, id);
      if (unbindButton == null) {
        break missingId;
      }

      // Nine of the arguments are TextViews, so a swapped argument would still compile; the order
      // must follow the constructor's parameter list.
      return new AuthorizationCodeItemBinding((CardView) rootView, authorizationBindText,
          authorizationCode, authorizationCodeValue, authorizationEndTime,
          authorizationEndTimeValue, authorizationStartTime, authorizationStartTimeValue, device,
          deviceValue, local, unbindButton);
    }
    // The resource name, not the raw integer, goes into the message, for example
    // com.welmelio.home:id/unbind_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
