/*
 * Binds eight views of layout_find_header_view under a LinearLayout root: four LinearLayouts,
 * three TextViews and a SpotlightCarouselView. inflate builds the tree and calls bind. bind looks
 * up every_day_button, follow, follow_private, latest_button, recommend_user_button,
 * spotlight_button, spotlight_carousel_view and today_update in that order. The first absent id
 * aborts with a NullPointerException naming it; otherwise all eight go to the private constructor.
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
import com.welmelio.home.client.finding.carousel.SpotlightCarouselView;

public final class LayoutFindHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the other three fields named as buttons are typed LinearLayout, not Button. The
   * layout must declare them as LinearLayout or a subclass, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout everyDayButton;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView followPrivate;

  @NonNull
  public final LinearLayout latestButton;

  @NonNull
  public final LinearLayout recommendUserButton;

  @NonNull
  public final LinearLayout spotlightButton;

  /**
   * SpotlightCarouselView is an app class; bind only finds it, and nothing here starts it or gives
   * it data.
   */
  @NonNull
  public final SpotlightCarouselView spotlightCarouselView;

  @NonNull
  public final TextView todayUpdate;

  private LayoutFindHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout everyDayButton, @NonNull TextView follow, @NonNull TextView followPrivate,
      @NonNull LinearLayout latestButton, @NonNull LinearLayout recommendUserButton,
      @NonNull LinearLayout spotlightButton, @NonNull SpotlightCarouselView spotlightCarouselView,
      @NonNull TextView todayUpdate) {
    this.rootView = rootView;
    this.everyDayButton = everyDayButton;
    this.follow = follow;
    this.followPrivate = followPrivate;
    this.latestButton = latestButton;
    this.recommendUserButton = recommendUserButton;
    this.spotlightButton = spotlightButton;
    this.spotlightCarouselView = spotlightCarouselView;
    this.todayUpdate = todayUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFindHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFindHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done below so that bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_find_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFindHeaderViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so on failure the label block exits with the id that
      // was just searched.
      id = R.id.every_day_button;
      LinearLayout everyDayButton = ViewBindings.findChildViewById(rootView, id);
      if (everyDayButton == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_private;
      TextView followPrivate = ViewBindings.findChildViewById(rootView, id);
      if (followPrivate == null) {
        break missingId;
      }

      id = R.id.latest_button;
      LinearLayout latestButton = ViewBindings.findChildViewById(rootView, id);
      if (latestButton == null) {
        break missingId;
      }

      id = R.id.recommend_user_button;
      LinearLayout recommendUserButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendUserButton == null) {
        break missingId;
      }

      id = R.id.spotlight_button;
      LinearLayout spotlightButton = ViewBindings.findChildViewById(rootView, id);
      if (spotlightButton == null) {
        break missingId;
      }

      id = R.id.spotlight_carousel_view;
      // The layout must use SpotlightCarouselView or a subclass for this id; any other widget
      // throws ClassCastException here rather than being reported as missing.
      SpotlightCarouselView spotlightCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (spotlightCarouselView == null) {
        break missingId;
      }

      id = R.id.today_update;
      TextView todayUpdate = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups succeed.
      return new LayoutFindHeaderViewBinding((LinearLayout) rootView, everyDayButton, follow,
          followPrivate, latestButton, recommendUserButton, spotlightButton,
          spotlightCarouselView, todayUpdate);
    }
    // Example: the first six views are found but spotlight_carousel_view is absent, so id holds
    // R.id.spotlight_carousel_view. today_update is never checked, so if it is also absent, that
    // surfaces only after the first one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
