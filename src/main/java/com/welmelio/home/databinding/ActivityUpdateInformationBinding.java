/*
 * Binds the views of the activity_update_information layout to typed fields, so callers reach them
 * without doing their own lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind looks up each required child by ID in a fixed order and stops at the first
 * one it cannot find. When every child is found, bind passes them with the root to the private
 * constructor, and the resulting object only holds those references. getRoot returns the
 * LinearLayout at the top of the tree.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.CuteSpinner;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every view field is final and set once in the constructor, so a binding keeps pointing at the
 * views of the one tree it was built from. A different tree needs its own inflate or bind call.
 */
public final class ActivityUpdateInformationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as LinearLayout because bind casts
   * the root view to that class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountAndSecurity;

  @NonNull
  public final CuteSpinner address;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final SimpleDraweeView avatarImageView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout birthdayContainer;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final RelativeLayout contactUs;

  @NonNull
  public final CuteSpinner country;

  @NonNull
  public final AppCompatEditText description;

  @NonNull
  public final RelativeLayout galleryReadingSetting;

  @NonNull
  public final CuteSpinner gender;

  @NonNull
  public final AppCompatEditText homepage;

  @NonNull
  public final RelativeLayout informationTwitter;

  @NonNull
  public final CuteSpinner job;

  @NonNull
  public final AppCompatEditText nickname;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatEditText twitter;

  @NonNull
  public final Button updateButton;

  private ActivityUpdateInformationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountAndSecurity, @NonNull CuteSpinner address,
      @NonNull RelativeLayout avatarContainer, @NonNull SimpleDraweeView avatarImageView,
      @NonNull ImageButton backButton, @NonNull RelativeLayout birthdayContainer,
      @NonNull TextView birthdayText, @NonNull RelativeLayout contactUs,
      @NonNull CuteSpinner country, @NonNull AppCompatEditText description,
      @NonNull RelativeLayout galleryReadingSetting, @NonNull CuteSpinner gender,
      @NonNull AppCompatEditText homepage, @NonNull RelativeLayout informationTwitter,
      @NonNull CuteSpinner job, @NonNull AppCompatEditText nickname, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull AppCompatEditText twitter, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.accountAndSecurity = accountAndSecurity;
    this.address = address;
    this.avatarContainer = avatarContainer;
    this.avatarImageView = avatarImageView;
    this.backButton = backButton;
    this.birthdayContainer = birthdayContainer;
    this.birthdayText = birthdayText;
    this.contactUs = contactUs;
    this.country = country;
    this.description = description;
    this.galleryReadingSetting = galleryReadingSetting;
    this.gender = gender;
    this.homepage = homepage;
    this.informationTwitter = informationTwitter;
    this.job = job;
    this.nickname = nickname;
    this.title = title;
    this.toolbar = toolbar;
    this.twitter = twitter;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a container and is
   * not added anywhere. Placing it in the view hierarchy is left to the caller.
   */
  @NonNull
  public static ActivityUpdateInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout parameters for the root.
    // attachToRoot stays false, so any adding happens in the next step, and only when the caller
    // asks for it.
    View root = inflater.inflate(R.layout.activity_update_information, parent, false);
    // With attachToParent set to true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateInformationBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID of
    // the lookup that failed and can be named in the exception.
    int id;
    missingId: {
      // Each step assigns id before its lookup. For example, if account_and_security is found but
      // address is not, id holds R.id.address when the break runs, so the message names address
      // and not an earlier view.
      id = R.id.account_and_security;
      RelativeLayout accountAndSecurity = ViewBindings.findChildViewById(rootView, id);
      if (accountAndSecurity == null) {
        break missingId;
      }

      id = R.id.address;
      CuteSpinner address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      SimpleDraweeView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.birthday_container;
      RelativeLayout birthdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (birthdayContainer == null) {
        break missingId;
      }

      id = R.id.birthday_text;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.contact_us;
      RelativeLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.country;
      CuteSpinner country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gallery_reading_setting;
      RelativeLayout galleryReadingSetting = ViewBindings.findChildViewById(rootView, id);
      if (galleryReadingSetting == null) {
        break missingId;
      }

      id = R.id.gender;
      CuteSpinner gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.homepage;
      AppCompatEditText homepage = ViewBindings.findChildViewById(rootView, id);
      if (homepage == null) {
        break missingId;
      }

      id = R.id.information_twitter;
      RelativeLayout informationTwitter = ViewBindings.findChildViewById(rootView, id);
      if (informationTwitter == null) {
        break missingId;
      }

      id = R.id.job;
      CuteSpinner job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitter;
      AppCompatEditText twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view. The cast assumes the top of the
      // layout is a LinearLayout and throws ClassCastException if it is not.
      return new ActivityUpdateInformationBinding((LinearLayout) rootView, accountAndSecurity,
          address, avatarContainer, avatarImageView, backButton, birthdayContainer, birthdayText,
          contactUs, country, description, galleryReadingSetting, gender, homepage,
          informationTwitter, job, nickname, title, toolbar, twitter, updateButton);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message shows
    // which view is absent. The failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
