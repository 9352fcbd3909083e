/*
 * Wraps the spotlight article header layout, whether freshly inflated or already on screen, and
 * exposes its root LinearLayout and seven child views as final fields. Both inflate overloads end
 * in bind. bind looks up each child by id in a fixed order and builds the object only when all
 * seven are found. The first id that cannot be found stops the lookup and is reported by resource
 * name in a NullPointerException, so every view listed here must exist in the layout.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class WidgetSpotlightArticleHeaderBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView spotlightContent;

  @NonNull
  public final SimpleDraweeView spotlightCover;

  @NonNull
  public final TextView spotlightDate;

  @NonNull
  public final TextView spotlightTitle;

  @NonNull
  public final TextView spotlightType;

  private WidgetSpotlightArticleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton moreButton,
      @NonNull TextView spotlightContent, @NonNull SimpleDraweeView spotlightCover,
      @NonNull TextView spotlightDate, @NonNull TextView spotlightTitle,
      @NonNull TextView spotlightType) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.spotlightContent = spotlightContent;
    this.spotlightCover = spotlightCover;
    this.spotlightDate = spotlightDate;
    this.spotlightTitle = spotlightTitle;
    this.spotlightType = spotlightType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSpotlightArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout parameters are not resolved against any
    // container and the result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSpotlightArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.widget_spotlight_article_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSpotlightArticleHeaderBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each lookup writes its id before searching, so breaking out of this labeled block leaves id
    // pointing at the view that was missing; reaching the return skips the error path entirely.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.spotlight_content;
      TextView spotlightContent = ViewBindings.findChildViewById(rootView, id);
      if (spotlightContent == null) {
        break missingId;
      }

      id = R.id.spotlight_cover;
      SimpleDraweeView spotlightCover = ViewBindings.findChildViewById(rootView, id);
      if (spotlightCover == null) {
        break missingId;
      }

      id = R.id.spotlight_date;
      TextView spotlightDate = ViewBindings.findChildViewById(rootView, id);
      if (spotlightDate == null) {
        break missingId;
      }

      id = R.id.spotlight_title;
      TextView spotlightTitle = ViewBindings.findChildViewById(rootView, id);
      if (spotlightTitle == null) {
        break missingId;
      }

      id = R.id.spotlight_type;
      TextView spotlightType = ViewBindings.findChildViewById(rootView, id);
      if (spotlightType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException when handed a view of
      // another type.
      return new WidgetSpotlightArticleHeaderBinding((LinearLayout) rootView, backButton,
          moreButton, spotlightContent, spotlightCover, spotlightDate, spotlightTitle,
          spotlightType);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
