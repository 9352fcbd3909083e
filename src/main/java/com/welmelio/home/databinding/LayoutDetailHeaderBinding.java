/*
 * Holds typed references to the views of the detail header layout: a ConstraintLayout root with
 * twenty-one named children. Callers get an instance from inflate, which builds the view tree from
 * R.layout.layout_detail_header and hands its root to bind, or they call bind directly on a tree
 * that is already inflated. bind looks up each child by id in a fixed order. It then either passes
 * all of them to the private constructor or throws, naming the first id it could not find. Every
 * field is final, so one binding stays tied to one view tree for its whole life.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.imageview.ScaleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The constructor is private, so the only way to get an instance is through bind, and every field
 * has already passed bind's null checks.
 */
public final class LayoutDetailHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its ConstraintLayout type comes from the cast
   * at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookmarks;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView illustId;

  @NonNull
  public final TextView illustSize;

  @NonNull
  public final TextView illustType;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout otherContainer;

  @NonNull
  public final TextView photoTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * ScaleDraweeView is an app widget; whatever view carries R.id.scale_image_view is assigned
   * here, so the layout must use this class or a subclass or bind throws ClassCastException.
   */
  @NonNull
  public final ScaleDraweeView scaleImageView;

  /**
   * Typed as plain View, so any widget carrying R.id.separator binds without a type mismatch.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout tagContainer;

  /**
   * bind only finds this RecyclerView; nothing here sets an adapter or layout manager, so the
   * caller must do that before it can show items.
   */
  @NonNull
  public final RecyclerView tagRecycleView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView ugoiraInformation;

  @NonNull
  public final RelativeLayout userContainer;

  @NonNull
  public final TextView viewCount;

  @NonNull
  public final TextView waterflowItemPage;

  @NonNull
  public final TextView waterflowItemTime;

  @NonNull
  public final SimpleDraweeView waterflowItemUserAvatar;

  @NonNull
  public final TextView waterflowItemUserName;

  /**
   * Only stores the references and does no checks of its own; it relies on bind having rejected
   * every null first.
   */
  private LayoutDetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bookmarks,
      @NonNull TextView description, @NonNull TextView illustId, @NonNull TextView illustSize,
      @NonNull TextView illustType, @NonNull FrameLayout imageContainer,
      @NonNull LinearLayout otherContainer, @NonNull TextView photoTitle,
      @NonNull ProgressBar progressBar, @NonNull ScaleDraweeView scaleImageView,
      @NonNull View separator, @NonNull LinearLayout tagContainer,
      @NonNull RecyclerView tagRecycleView, @NonNull LinearLayout titleContainer,
      @NonNull TextView ugoiraInformation, @NonNull RelativeLayout userContainer,
      @NonNull TextView viewCount, @NonNull TextView waterflowItemPage,
      @NonNull TextView waterflowItemTime, @NonNull SimpleDraweeView waterflowItemUserAvatar,
      @NonNull TextView waterflowItemUserName) {
    this.rootView = rootView;
    this.bookmarks = bookmarks;
    this.description = description;
    this.illustId = illustId;
    this.illustSize = illustSize;
    this.illustType = illustType;
    this.imageContainer = imageContainer;
    this.otherContainer = otherContainer;
    this.photoTitle = photoTitle;
    this.progressBar = progressBar;
    this.scaleImageView = scaleImageView;
    this.separator = separator;
    this.tagContainer = tagContainer;
    this.tagRecycleView = tagRecycleView;
    this.titleContainer = titleContainer;
    this.ugoiraInformation = ugoiraInformation;
    this.userContainer = userContainer;
    this.viewCount = viewCount;
    this.waterflowItemPage = waterflowItemPage;
    this.waterflowItemTime = waterflowItemTime;
    this.waterflowItemUserAvatar = waterflowItemUserAvatar;
    this.waterflowItemUserName = waterflowItemUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root-level layout attributes have no parent to build params
    // from, and the root is attached nowhere, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent is used only to build the root's
    // layout params, and attaching is done below. This way the returned View is the layout root,
    // which bind needs, rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.layout_detail_header, parent, false);
    // Passing true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id variable is overwritten just before each lookup, so at any break it holds exactly the
    // id that failed. The return at the end of the block is reached only when all twenty-one
    // lookups succeed.
    missingId: {
      id = R.id.bookmarks;
      // findChildViewById searches below rootView, never rootView itself. Its generic result is
      // cast to the local's type, so an id found on a widget of another type throws
      // ClassCastException here instead of yielding null.
      TextView bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.illust_id;
      TextView illustId = ViewBindings.findChildViewById(rootView, id);
      if (illustId == null) {
        break missingId;
      }

      id = R.id.illust_size;
      TextView illustSize = ViewBindings.findChildViewById(rootView, id);
      if (illustSize == null) {
        break missingId;
      }

      id = R.id.illust_type;
      TextView illustType = ViewBindings.findChildViewById(rootView, id);
      if (illustType == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.other_container;
      LinearLayout otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      id = R.id.photo_title;
      TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scale_image_view;
      ScaleDraweeView scaleImageView = ViewBindings.findChildViewById(rootView, id);
      if (scaleImageView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tag_recycle_view;
      RecyclerView tagRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycleView == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.ugoira_information;
      TextView ugoiraInformation = ViewBindings.findChildViewById(rootView, id);
      if (ugoiraInformation == null) {
        break missingId;
      }

      id = R.id.user_container;
      RelativeLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      id = R.id.waterflow_item_page;
      TextView waterflowItemPage = ViewBindings.findChildViewById(rootView, id);
      if (waterflowItemPage == null) {
        break missingId;
      }

      id = R.id.waterflow_item_time;
      TextView waterflowItemTime = ViewBindings.findChildViewById(rootView, id);
      if (waterflowItemTime == null) {
        break missingId;
      }

      id = R.id.waterflow_item_user_avatar;
      SimpleDraweeView waterflowItemUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (waterflowItemUserAvatar == null) {
        break missingId;
      }

      id = R.id.waterflow_item_user_name;
      TextView waterflowItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (waterflowItemUserName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new LayoutDetailHeaderBinding((ConstraintLayout) rootView, bookmarks, description,
          illustId, illustSize, illustType, imageContainer, otherContainer, photoTitle, progressBar,
          scaleImageView, separator, tagContainer, tagRecycleView, titleContainer, ugoiraInformation,
          userContainer, viewCount, waterflowItemPage, waterflowItemTime, waterflowItemUserAvatar,
          waterflowItemUserName);
    }
    // Example: bookmarks through illust_size are found but illust_type is absent, so id holds
    // R.id.illust_type and the message ends with its full resource name, for instance
    // com.welmelio.home:id/illust_type. Later ids are never checked, so only the first missing
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull promise of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
