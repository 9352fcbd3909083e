/*
 * Binds the premium purchase screen from layout_premium_index: two buy buttons with their labels,
 * a close button, an email field of type ClearableEditText, about and policy buttons, three
 * LinearLayout text blocks, a title and a top bar. inflate inflates unattached, adds the view to
 * parent when asked, and passes it to bind. bind looks up all thirteen children in a fixed order
 * and builds the binding only if every one is present. A layout missing any of them therefore
 * fails at bind time, naming the first absent id.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.ClearableEditText;

public final class LayoutPremiumIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buyButton;

  @NonNull
  public final LinearLayout buyButtonAlipay;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView buyTextAlipay;

  @NonNull
  public final ImageButton closeButton;

  /**
   * The email field is the app's ClearableEditText widget, and bind's generic lookup returns it
   * with that type.
   */
  @NonNull
  public final ClearableEditText email;

  @NonNull
  public final Button premiumAbout;

  @NonNull
  public final Button premiumPolicy;

  @NonNull
  public final LinearLayout text1;

  @NonNull
  public final LinearLayout text2;

  @NonNull
  public final LinearLayout text3;
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private LayoutPremiumIndexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buyButton, @NonNull LinearLayout buyButtonAlipay,
      @NonNull TextView buyText, @NonNull TextView buyTextAlipay,
      @NonNull ImageButton closeButton, @NonNull ClearableEditText email,
      @NonNull Button premiumAbout, @NonNull Button premiumPolicy, @NonNull LinearLayout text1,
      @NonNull LinearLayout text2, @NonNull LinearLayout text3, TextView title,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyButtonAlipay = buyButtonAlipay;
    this.buyText = buyText;
    this.buyTextAlipay = buyTextAlipay;
    this.closeButton = closeButton;
    this.email = email;
    this.premiumAbout = premiumAbout;
    this.premiumPolicy = premiumPolicy;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPremiumIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPremiumIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The add happens below when attachToParent is true,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_premium_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPremiumIndexBinding bind(@NonNull View rootView) {
    // Holds the most recent id looked up, so after any break it names the missing view for the
    // exception.
    int id;
    missingId: {
      id = R.id.buy_button;
      LinearLayout buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_button_alipay;
      LinearLayout buyButtonAlipay = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonAlipay == null) {
        break missingId;
      }

      id = R.id.buy_text;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.buy_text_alipay;
      TextView buyTextAlipay = ViewBindings.findChildViewById(rootView, id);
      if (buyTextAlipay == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email;
      // The generic result is assigned to ClearableEditText, so a view with this id of another
      // class throws ClassCastException here.
      ClearableEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.premium_about;
      Button premiumAbout = ViewBindings.findChildViewById(rootView, id);
      if (premiumAbout == null) {
        break missingId;
      }

      id = R.id.premium_policy;
      Button premiumPolicy = ViewBindings.findChildViewById(rootView, id);
      if (premiumPolicy == null) {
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

      // title is checked like the other views, so it is non-null in any binding that bind returns.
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

      // The root cast assumes the top element of layout_premium_index is a LinearLayout.
      return new LayoutPremiumIndexBinding((LinearLayout) rootView, buyButton, buyButtonAlipay,
          buyText, buyTextAlipay, closeButton, email, premiumAbout, premiumPolicy, text1, text2,
          text3, title, top);
    }
    // For example, if the first eight views are found but text1 is missing, id holds text1 and the
    // message ends with that resource name, and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
