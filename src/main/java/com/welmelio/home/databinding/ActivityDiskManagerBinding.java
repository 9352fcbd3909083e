/*
 * Gives typed access to the activity_disk_manager views: a back button, three TextProgressBar
 * views and two clear buttons. The layout is inflated without attaching, added to the parent only
 * on request, and then passed to bind. bind resolves the six ids in order and stops at the first
 * missing one, naming it in a NullPointerException.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.TextProgressBar;

/**
 * Binding for activity_disk_manager: storage use and the ugoira cache bars with their clear buttons.
 */
public final class ActivityDiskManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextProgressBar progressBarSystem;

  @NonNull
  public final TextProgressBar progressBarUgoriaCompress;

  @NonNull
  public final TextProgressBar progressBarUgoriaExtract;

  @NonNull
  public final Button ugoriaCompressClearButton;

  @NonNull
  public final Button ugoriaExtractClearButton;

  /**
   * Assigns each field once; the constructor is private, so bind is the only way to get these
   * references.
   */
  private ActivityDiskManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton,
      @NonNull TextProgressBar progressBarSystem,
      @NonNull TextProgressBar progressBarUgoriaCompress,
      @NonNull TextProgressBar progressBarUgoriaExtract,
      @NonNull Button ugoriaCompressClearButton,
      @NonNull Button ugoriaExtractClearButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressBarSystem = progressBarSystem;
    this.progressBarUgoriaCompress = progressBarUgoriaCompress;
    this.progressBarUgoriaExtract = progressBarUgoriaExtract;
    this.ugoriaCompressClearButton = ugoriaCompressClearButton;
    this.ugoriaExtractClearButton = ugoriaExtractClearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiskManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiskManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below performs any attach.
    View root = inflater.inflate(R.layout.activity_disk_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiskManagerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup stores its id first, so a break leaves the absent view's id for the error
    // message after the block.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress_bar_system;
      // The generic lookup casts to TextProgressBar, so a view with this id but another class
      // throws ClassCastException rather than breaking out.
      TextProgressBar progressBarSystem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSystem == null) {
        break missingId;
      }

      id = R.id.progress_bar_ugoria_compress;
      TextProgressBar progressBarUgoriaCompress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUgoriaCompress == null) {
        break missingId;
      }

      id = R.id.progress_bar_ugoria_extract;
      TextProgressBar progressBarUgoriaExtract = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUgoriaExtract == null) {
        break missingId;
      }

      id = R.id.ugoria_compress_clear_button;
      Button ugoriaCompressClearButton = ViewBindings.findChildViewById(rootView, id);
      if (ugoriaCompressClearButton == null) {
        break missingId;
      }

      id = R.id.ugoria_extract_clear_button;
      Button ugoriaExtractClearButton = ViewBindings.findChildViewById(rootView, id);
      if (ugoriaExtractClearButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDiskManagerBinding((LinearLayout) rootView, backButton, progressBarSystem, progressBarUgoriaCompress, progressBarUgoriaExtract, ugoriaCompressClearButton, ugoriaExtractClearButton);
    }
    // Converts the stored id to its package:id/name form; only the first missing view in lookup
    // order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
