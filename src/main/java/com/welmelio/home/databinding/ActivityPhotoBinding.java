/*
 * Binds activity_photo, a RelativeLayout root whose nine id-carrying views become public final
 * fields: the back, comment, delete, more, download, like and floating buttons, the list and its
 * SwipeRefreshLayout. Both inflate overloads build the tree and hand its root to bind, which
 * checks the views one by one and throws on the first absent id. The binding only holds references
 * and sets no listeners or content, so callers wire up behavior through the fields.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welmelio.home.R;
import com.welmelio.home.widget.download.DownloadButton;
import com.welmelio.home.widget.sparkbutton.SparkButton;

/**
 * View binding for activity_photo, the detail page that PhotoFragment inflates.
 */
public final class ActivityPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton commentButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final SparkButton likeButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so instances come only from bind, which has already made sure none of these arguments
   * is null.
   */
  private ActivityPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton, @NonNull ImageButton commentButton, @NonNull ImageButton deleteButton, @NonNull DownloadButton downloadButton, @NonNull FloatingActionButton floatingActionButton, @NonNull SparkButton likeButton, @NonNull ImageButton moreButton, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commentButton = commentButton;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.floatingActionButton = floatingActionButton;
    this.likeButton = likeButton;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so the root is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach keeps the return value the inflated root; with true, LayoutInflater
    // would return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups run in field order; a null result breaks out with id still set, so the message
    // reports the first missing view and later ids go unchecked.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.comment_button;
      ImageButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.like_button;
      SparkButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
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

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityPhotoBinding((RelativeLayout) rootView, backButton, commentButton, deleteButton, downloadButton, floatingActionButton, likeButton, moreButton, recyclerView, refreshLayout);
    }
    // For instance, if like_button is missing, the first five lookups succeed, id holds
    // R.id.like_button, and the message is "Missing required view with ID: " followed by a name
    // ending in id/like_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
