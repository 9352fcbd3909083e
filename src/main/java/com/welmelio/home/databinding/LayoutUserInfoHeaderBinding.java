/*
 * Wraps the user header, a LinearLayout with an avatar image, a follow button and four text views,
 * in an object whose public fields reach those children directly. inflate creates the view tree
 * and hands it to bind. bind looks up the six children in a fixed order and builds the holder only
 * when every one is found. Otherwise it stops at the first missing id and throws a
 * NullPointerException that names it.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Instances are made only through bind, so every public field is non-null once a caller holds one.
 */
public final class LayoutUserInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final Button followButton;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final TextView userName;

  private LayoutUserInfoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull TextView extraInfo, @NonNull TextView fansCount,
      @NonNull Button followButton, @NonNull TextView followCount, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.extraInfo = extraInfo;
    this.fansCount = fansCount;
    this.followButton = followButton;
    this.followCount = followCount;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static LayoutUserInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Attaching
    // happens below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_user_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserInfoHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break leaves id at that view. The order here therefore
    // decides which name is reported when several are absent; avatar is checked first.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.extra_info;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.fans_count;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_count;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutUserInfoHeaderBinding((LinearLayout) rootView, avatar, extraInfo, fansCount,
          followButton, followCount, userName);
    }
    // The name has the form package:id/entry, such as com.welmelio.home:id/fans_count, which
    // is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
