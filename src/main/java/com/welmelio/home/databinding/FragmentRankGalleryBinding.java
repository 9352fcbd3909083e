/*
 * Inflates or binds the ranking gallery layout and exposes its CoordinatorLayout root and nine
 * children: a toolbar, a RankTitleActionBar, two FlipButtons, two ImageButtons, a floating action
 * button, the RecyclerView and its SwipeRefreshLayout. Both inflate overloads end in bind, which
 * checks all nine ids in alphabetical field order and throws on the first missing one, so an
 * instance never holds a null reference. The binding only stores views; the custom widgets'
 * behavior lives in their own classes.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.RankTitleActionBar;
import com.welmelio.home.widget.flipbutton.FlipButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for fragment_rank_gallery: the ranking toolbar (mode title, search and date buttons) over
 * the gallery list.
 */
public final class FragmentRankGalleryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar activityToolbar;

  @NonNull
  public final FlipButton dateButton;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ImageButton rankDate;

  @NonNull
  public final RankTitleActionBar rankTitleActionBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageButton search;

  @NonNull
  public final FlipButton searchButton;

  /**
   * Takes the children in the same order bind finds them. Date and search each have a FlipButton
   * and an ImageButton, so swapping two same-typed arguments here would compile but cross the
   * references.
   */
  private FragmentRankGalleryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar activityToolbar, @NonNull FlipButton dateButton,
      @NonNull FloatingActionButton floatingActionButton, @NonNull ImageButton rankDate,
      @NonNull RankTitleActionBar rankTitleActionBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageButton search,
      @NonNull FlipButton searchButton) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.dateButton = dateButton;
    this.floatingActionButton = floatingActionButton;
    this.rankDate = rankDate;
    this.rankTitleActionBar = rankTitleActionBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.search = search;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent layout params are generated; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToRoot false, inflate returns the
    // CoordinatorLayout root itself, which is then attached by hand. attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rank_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankGalleryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.activity_toolbar;
      Toolbar activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }

      id = R.id.date_button;
      FlipButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.rank_date;
      ImageButton rankDate = ViewBindings.findChildViewById(rootView, id);
      if (rankDate == null) {
        break missingId;
      }

      id = R.id.rank_title_action_bar;
      // RankTitleActionBar is a custom view, so the lookup returns whatever view has this id and
      // the generic assignment casts it; a different class under rank_title_action_bar would throw
      // ClassCastException here.
      RankTitleActionBar rankTitleActionBar = ViewBindings.findChildViewById(rootView, id);
      if (rankTitleActionBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search;
      ImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_button;
      FlipButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentRankGalleryBinding((CoordinatorLayout) rootView, activityToolbar,
          dateButton, floatingActionButton, rankDate, rankTitleActionBar, recyclerView,
          refreshLayout, search, searchButton);
    }
    // id still holds the last id tried, which is the missing one. For example, a layout lacking
    // only search_button passes eight checks, and the message names search_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
