/*
 * Binds the activity_download_manager views: back and more buttons, downloaded and downloading
 * buttons, and a ViewPager. inflate inflates the layout, adds it to the parent only when asked,
 * and passes the root to bind. bind checks the five ids in order and either builds the binding or
 * throws, naming the first absent id.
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
import androidx.viewpager.widget.ViewPager;

import com.welmelio.home.R;

/**
 * Binding for activity_download_manager: the downloading/downloaded segment buttons over a pager.
 */
public final class ActivityDownloadManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button downloadedButton;

  @NonNull
  public final Button downloadingButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the references are only ever set by bind after all five lookups have succeeded.
   */
  private ActivityDownloadManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull Button downloadedButton, @NonNull Button downloadingButton, @NonNull ImageButton moreButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadedButton = downloadedButton;
    this.downloadingButton = downloadingButton;
    this.moreButton = moreButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; whether the view is added depends on attachToParent
    // below.
    View root = inflater.inflate(R.layout.activity_download_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadManagerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // A failed lookup breaks out of this block; id still holds the id that was being searched, and
    // the message after the block reports it.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.downloaded_button;
      Button downloadedButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadedButton == null) {
        break missingId;
      }

      id = R.id.downloading_button;
      Button downloadingButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadingButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The assignment casts to ViewPager, so a view with this id but another class throws
      // ClassCastException instead of taking the missing-id path.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and the arguments follow the constructor's
      // parameter order.
      return new ActivityDownloadManagerBinding((LinearLayout) rootView, backButton, downloadedButton, downloadingButton, moreButton, viewPager);
    }
    // Names the first missing view in lookup order, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
