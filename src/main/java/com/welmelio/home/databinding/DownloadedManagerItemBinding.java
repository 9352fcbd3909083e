/*
 * Binds the downloaded_manager_item layout: a RelativeLayout root with a LabelDraweeView, a
 * LinearLayout, a Button and three TextViews below it. inflate creates the root and calls bind.
 * bind takes the root as container, then looks up six children in a fixed order. It throws
 * NullPointerException naming the first missing id, and builds the instance once all six are
 * found.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.imageview.LabelDraweeView;

public final class DownloadedManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, since bind assigns it from the root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LabelDraweeView imageView;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView title;

  private DownloadedManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull LabelDraweeView imageView,
      @NonNull LinearLayout middleContainer, @NonNull TextView progressText,
      @NonNull Button saveButton, @NonNull TextView speedText, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.middleContainer = middleContainer;
    this.progressText = progressText;
    this.saveButton = saveButton;
    this.speedText = speedText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadedManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller attaches the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadedManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays with the code below, because an inflater asked to attach returns the parent
    // instead of the item root.
    View root = inflater.inflate(R.layout.downloaded_manager_item, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadedManagerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast directly, since findChildViewById looks only among descendants. A root of
      // another type throws ClassCastException here, before any id is searched.
      RelativeLayout container = (RelativeLayout) rootView;

      // If image_view resolves but middle_container does not, the second check breaks with id
      // equal to R.id.middle_container, and the later four views are never searched.
      id = R.id.image_view;
      LabelDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.middle_container;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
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

      // The root is cast again and passed alongside container, so the constructor gets the same
      // object twice.
      return new DownloadedManagerItemBinding((RelativeLayout) rootView, container, imageView,
          middleContainer, progressText, saveButton, speedText, title);
    }
    // Reached only by a break; the resource name of the first missing id becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
