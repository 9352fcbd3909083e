/*
 * Gives typed access to a ranking mode item: a LinearLayout root that also serves as the title
 * container, and a ranking title TextView. inflate creates the layout and hands its root to bind.
 * bind resolves the single child by id and throws a NullPointerException naming that id if it is
 * absent.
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

public final class LayoutRankingModeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankingTitle;

  @NonNull
  public final LinearLayout rankingTitleContainer;

  private LayoutRankingModeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rankingTitle, @NonNull LinearLayout rankingTitleContainer) {
    this.rootView = rootView;
    this.rankingTitle = rankingTitle;
    this.rankingTitleContainer = rankingTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankingModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankingModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so that attachToParent alone decides whether
    // addView runs. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ranking_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankingModeItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Only ranking_title can fail the lookup in this block, so the exception after it always names
    // that id.
    missingId: {
      id = R.id.ranking_title;
      TextView rankingTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankingTitle == null) {
        break missingId;
      }

      // The container is the root view itself, so rankingTitleContainer and getRoot return the
      // same LinearLayout. It needs no lookup and can never be reported as missing.
      LinearLayout rankingTitleContainer = (LinearLayout) rootView;

      return new LayoutRankingModeItemBinding((LinearLayout) rootView, rankingTitle,
          rankingTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
