/*
 * Gives typed access to the spotlight carousel layout, which is a CardView root holding a
 * CircleIndicator and a ViewPager. Each inflate overload inflates the layout and passes its root
 * to bind. bind resolves the indicator first and the pager second. It returns a binding only when
 * both are found; otherwise it throws a NullPointerException carrying the resource name of the
 * first id that was missing.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welmelio.home.R;

import me.relex.circleindicator.CircleIndicator;

public final class LayoutSpotlightCarouselViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final ViewPager spotlightCarouselViewPager;

  private LayoutSpotlightCarouselViewBinding(@NonNull CardView rootView,
      @NonNull CircleIndicator circleIndicator, @NonNull ViewPager spotlightCarouselViewPager) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.spotlightCarouselViewPager = spotlightCarouselViewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpotlightCarouselViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpotlightCarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then attached with addView only when
    // attachToParent is true. Attaching therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_spotlight_carousel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpotlightCarouselViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // When a lookup fails, control jumps past the return with id left at the failing view, for
    // example circle_indicator if the indicator is absent.
    missingId: {
      id = R.id.circle_indicator;
      CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.spotlight_carousel_view_pager;
      ViewPager spotlightCarouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (spotlightCarouselViewPager == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type makes this cast throw ClassCastException
      // before the binding is built.
      return new LayoutSpotlightCarouselViewBinding((CardView) rootView, circleIndicator,
          spotlightCarouselViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
