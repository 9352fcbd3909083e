/*
 * Binds the download_manager_item layout: a RelativeLayout root whose descendants include a
 * DownloadButton, a LabelDraweeView, a LinearLayout and three TextViews. inflate produces the root
 * and hands it to bind. bind first takes the root itself as the container field, then resolves six
 * children by id, and builds the instance only when all of them are present. As a result,
 * container and the private rootView point at the same object.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.download.DownloadButton;
import com.welmelio.home.widget.imageview.LabelDraweeView;

public final class DownloadManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as rootView; it is set from the root, not found by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final TextView groupFinishText;

  @NonNull
  public final LabelDraweeView imageView;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView title;

  private DownloadManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull DownloadButton downloadButton,
      @NonNull TextView groupFinishText, @NonNull LabelDraweeView imageView,
      @NonNull LinearLayout middleContainer, @NonNull TextView progressText,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, since attaching would make it return the parent instead of
    // the item root that bind needs.
    View root = inflater.inflate(R.layout.download_manager_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadManagerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is taken directly because findChildViewById searches only beneath the given view.
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      // Lookups go in this order; when several ids are missing, only the first one met is
      // reported, starting with download_button.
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

      // rootView is cast again and passed alongside container, so the constructor receives the
      // same object twice.
      return new DownloadManagerItemBinding((RelativeLayout) rootView, container, downloadButton,
          groupFinishText, imageView, middleContainer, progressText, speedText, title);
    }
    // Reached only by a break, with id naming the first view that was not found, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
