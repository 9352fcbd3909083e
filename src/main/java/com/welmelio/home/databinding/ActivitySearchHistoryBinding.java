/*
 * Binds activity_search_history and holds the history and recommended-tag lists, the options
 * button and the SearchView below a LinearLayout root. Both inflate overloads end in bind, which
 * looks up each view below the root and throws if any is absent. The fields are therefore non-null
 * once an instance exists.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

/**
 * Binding for activity_search_history: the search field, its options button, trending tags and search history.
 */
public final class ActivitySearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final RecyclerView recommendTags;

  @NonNull
  public final ImageButton searchOption;

  @NonNull
  public final SearchView searchView;

  private ActivitySearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView historyList,
      @NonNull RecyclerView recommendTags,
      @NonNull ImageButton searchOption,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.recommendTags = recommendTags;
    this.searchOption = searchOption;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because LayoutInflater would otherwise return the parent rather than the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_search_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchHistoryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups go history_list, recommend_tags, search_option, search_view; the first null result
    // breaks out with id naming that view, and later ids are not checked.
    missingId: {
      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.recommend_tags;
      RecyclerView recommendTags = ViewBindings.findChildViewById(rootView, id);
      if (recommendTags == null) {
        break missingId;
      }

      id = R.id.search_option;
      ImageButton searchOption = ViewBindings.findChildViewById(rootView, id);
      if (searchOption == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySearchHistoryBinding((LinearLayout) rootView, historyList, recommendTags, searchOption, searchView);
    }
    // If, say, search_option and search_view are both missing, only search_option is reported,
    // since the block exits at the third lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
