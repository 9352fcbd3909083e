/*
 * Binds the media-type native ad card, rooted in a NativeAdContainer, to fields for its seven
 * children. These include a FrameLayout flMediaContainer beside the image-media container, the ad
 * target and close icons, the ad container, the title and the description. inflate creates the
 * views and hands them to bind. bind checks the ids one by one and either returns the finished
 * holder or throws naming the first view it could not find. Nothing here fills the views; callers
 * set their content through the public fields.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Built only inside bind, after every child lookup has succeeded.
 */
public final class LayoutWaterflowAdTypeMediaBinding implements ViewBinding {
  @NonNull
  private final NativeAdContainer rootView;

  @NonNull
  public final ConstraintLayout flImageMediaContainer;

  @NonNull
  public final FrameLayout flMediaContainer;

  @NonNull
  public final ImageView ivAdTarget;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlAdContainer;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private LayoutWaterflowAdTypeMediaBinding(@NonNull NativeAdContainer rootView,
      @NonNull ConstraintLayout flImageMediaContainer, @NonNull FrameLayout flMediaContainer,
      @NonNull ImageView ivAdTarget, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlAdContainer, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flImageMediaContainer = flImageMediaContainer;
    this.flMediaContainer = flMediaContainer;
    this.ivAdTarget = ivAdTarget;
    this.ivClose = ivClose;
    this.rlAdContainer = rlAdContainer;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NativeAdContainer getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to build layout params against.
   */
  @NonNull
  public static LayoutWaterflowAdTypeMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaterflowAdTypeMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use the parent's layout params, while
    // attachment is left to the check below. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_waterflow_ad_type_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaterflowAdTypeMediaBinding bind(@NonNull View rootView) {
    // id always names the view being looked up, so the exception reports the first gap in this
    // order; flImageMediaContainer is checked before flMediaContainer.
    int id;
    missingId: {
      id = R.id.flImageMediaContainer;
      ConstraintLayout flImageMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageMediaContainer == null) {
        break missingId;
      }

      id = R.id.flMediaContainer;
      FrameLayout flMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMediaContainer == null) {
        break missingId;
      }

      id = R.id.ivAdTarget;
      ImageView ivAdTarget = ViewBindings.findChildViewById(rootView, id);
      if (ivAdTarget == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rlAdContainer;
      RelativeLayout rlAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAdContainer == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Needs a NativeAdContainer root, otherwise the cast throws ClassCastException.
      return new LayoutWaterflowAdTypeMediaBinding((NativeAdContainer) rootView,
          flImageMediaContainer, flMediaContainer, ivAdTarget, ivClose, rlAdContainer, tvDesc,
          tvTitle);
    }
    // Names the view by resource name, such as com.welmelio.home:id/flMediaContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
