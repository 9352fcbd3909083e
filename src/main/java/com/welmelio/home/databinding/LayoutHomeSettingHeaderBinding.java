/*
 * Holds typed references to the views of the home settings header layout: an avatar image, the
 * user name and description, and four LinearLayout/TextView pairs named works, follows, fans and
 * collection. Callers either inflate the layout through an inflate overload or pass an inflated
 * view to bind. Both paths end in bind, which looks up every child by id and builds the instance
 * through the private constructor.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every field is final and set once by the private constructor, so a binding never changes which
 * views it points at.
 */
public final class LayoutHomeSettingHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final LinearLayout collectionButton;

  @NonNull
  public final TextView collectionCount;

  @NonNull
  public final LinearLayout fansButton;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final LinearLayout followsButton;

  @NonNull
  public final TextView followsCount;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout worksButton;

  @NonNull
  public final TextView worksCount;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * each of these views is non-null.
   */
  private LayoutHomeSettingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull LinearLayout collectionButton,
      @NonNull TextView collectionCount, @NonNull LinearLayout fansButton,
      @NonNull TextView fansCount, @NonNull LinearLayout followsButton,
      @NonNull TextView followsCount, @NonNull TextView userDescription,
      @NonNull TextView userName, @NonNull LinearLayout worksButton,
      @NonNull TextView worksCount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.collectionButton = collectionButton;
    this.collectionCount = collectionCount;
    this.fansButton = fansButton;
    this.fansCount = fansCount;
    this.followsButton = followsButton;
    this.followsCount = followsCount;
    this.userDescription = userDescription;
    this.userName = userName;
    this.worksButton = worksButton;
    this.worksCount = worksCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root rather than
    // parent; parent still supplies the LayoutParams, and the view is added by hand below.
    View root = inflater.inflate(R.layout.layout_home_setting_header, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null for this call to
      // succeed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeSettingHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The lookups run in field order, and id is updated before each one. For example, if avatar is
    // found but collection_button is not, the break leaves id equal to R.id.collection_button. The
    // block ends in a return, so any code after it runs only after a break.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.collection_button;
      LinearLayout collectionButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionButton == null) {
        break missingId;
      }

      id = R.id.collection_count;
      TextView collectionCount = ViewBindings.findChildViewById(rootView, id);
      if (collectionCount == null) {
        break missingId;
      }

      id = R.id.fans_button;
      LinearLayout fansButton = ViewBindings.findChildViewById(rootView, id);
      if (fansButton == null) {
        break missingId;
      }

      id = R.id.fans_count;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.follows_button;
      LinearLayout followsButton = ViewBindings.findChildViewById(rootView, id);
      if (followsButton == null) {
        break missingId;
      }

      id = R.id.follows_count;
      TextView followsCount = ViewBindings.findChildViewById(rootView, id);
      if (followsCount == null) {
        break missingId;
      }

      id = R.id.user_description;
      TextView userDescription = ViewBindings.findChildViewById(rootView, id);
      if (userDescription == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.works_button;
      LinearLayout worksButton = ViewBindings.findChildViewById(rootView, id);
      if (worksButton == null) {
        break missingId;
      }

      id = R.id.works_count;
      TextView worksCount = ViewBindings.findChildViewById(rootView, id);
      if (worksCount == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded.
      return new LayoutHomeSettingHeaderBinding((LinearLayout) rootView, avatar, collectionButton,
          collectionCount, fansButton, fansCount, followsButton, followsCount, userDescription,
          userName, worksButton, worksCount);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view, such as one ending in id/fans_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
