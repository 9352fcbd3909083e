/*
 * Binds the download_manager_ugori_item layout, whose LabelRelativeLayout root holds a
 * DownloadButton, a SimpleDraweeView, a RelativeLayout and three TextViews. The inflate overloads
 * create the root and pass it to bind. bind uses that root as the container field, then resolves
 * six children in order and throws on the first missing one. Only when all six are found does it
 * call the private constructor, so container and rootView end up referring to the same
 * LabelRelativeLayout.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.LabelRelativeLayout;
import com.welmelio.home.widget.download.DownloadButton;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DownloadManagerUgoriItemBinding implements ViewBinding {
  @NonNull
  private final LabelRelativeLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LabelRelativeLayout container;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final TextView groupFinishText;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final RelativeLayout middleContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView title;

  private DownloadManagerUgoriItemBinding(@NonNull LabelRelativeLayout rootView,
      @NonNull LabelRelativeLayout container, @NonNull DownloadButton downloadButton,
      @NonNull TextView groupFinishText, @NonNull SimpleDraweeView imageView,
      @NonNull RelativeLayout middleContainer, @NonNull TextView progressText,
      @NonNull TextView speedText, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.downloadButton = downloadButton;
    this.groupFinishText = groupFinishText;
    this.imageView = imageView;
    this.middleContainer = middleContainer;
    this.progressText = progressText;
    this.speedText = speedText;
    this.title = title;
  }

  @Override
  @NonNull
  public LabelRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadManagerUgoriItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadManagerUgoriItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the item root itself, which bind expects,
    // instead of the parent.
    View root = inflater.inflate(R.layout.download_manager_ugori_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadManagerUgoriItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById only searches descendants, so the root is cast directly. A root that is
      // not a LabelRelativeLayout throws ClassCastException here, before any lookup.
      LabelRelativeLayout container = (LabelRelativeLayout) rootView;

      // The order of these lookups decides which id is reported: if both download_button and title
      // are missing, only download_button appears in the message.
      id = R.id.download_button;
      DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.group_finish_text;
      TextView groupFinishText = ViewBindings.findChildViewById(rootView, id);
      if (groupFinishText == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.middle_container;
      RelativeLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast a second time and passed together with container, so both constructor
      // arguments are the same view.
      return new DownloadManagerUgoriItemBinding((LabelRelativeLayout) rootView, container,
          downloadButton, groupFinishText, imageView, middleContainer, progressText, speedText,
          title);
    }
    // Only reachable through a break; id still holds the missing view's id, which is resolved to
    // its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
