/*
 * Gives typed access to the ranking mode view, which is a LinearLayout root holding a ViewPager
 * and a CommonTabLayout tab strip. inflate produces the root and passes it to bind. bind resolves
 * the pager and then the tab layout by id, returning a binding only when both exist. The first id
 * it cannot find is turned into its resource name and thrown in a NullPointerException.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welmelio.home.R;
import com.flyco.tablayout.CommonTabLayout;

public final class LayoutRankingModeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager rankViewPager;

  @NonNull
  public final CommonTabLayout tabLayout;

  private LayoutRankingModeViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager rankViewPager, @NonNull CommonTabLayout tabLayout) {
    this.rootView = rootView;
    this.rankViewPager = rankViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankingModeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankingModeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the root is added to parent only when attachToParent is
    // set. That case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_ranking_mode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankingModeViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The pager is checked before the tab layout, so when both are missing the exception names
      // rank_view_pager.
      id = R.id.rank_view_pager;
      ViewPager rankViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rankViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutRankingModeViewBinding((LinearLayout) rootView, rankViewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
