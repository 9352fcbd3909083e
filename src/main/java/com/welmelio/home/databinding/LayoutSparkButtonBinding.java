/*
 * Binds the spark button layout, whose views live directly in a parent supplied by the caller
 * instead of under a root of their own. inflate attaches the layout to that parent and then binds
 * against the parent, so getRoot returns the parent. bind looks up the image, circle and dots
 * views in turn and throws a NullPointerException naming the first one that is absent.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.sparkbutton.CircleView;
import com.welmelio.home.widget.sparkbutton.DotsView;

public final class LayoutSparkButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CircleView vCircle;

  @NonNull
  public final DotsView vDotsView;

  private LayoutSparkButtonBinding(@NonNull View rootView, @NonNull ImageView ivImage,
      @NonNull CircleView vCircle, @NonNull DotsView vDotsView) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.vCircle = vCircle;
    this.vDotsView = vDotsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSparkButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no standalone form of this layout. It must be placed in an existing parent, so a
    // null parent is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, which is why bind receives parent
    // rather than the view this call returns.
    inflater.inflate(R.layout.layout_spark_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSparkButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.vCircle;
      CircleView vCircle = ViewBindings.findChildViewById(rootView, id);
      if (vCircle == null) {
        break missingId;
      }

      id = R.id.vDotsView;
      DotsView vDotsView = ViewBindings.findChildViewById(rootView, id);
      if (vDotsView == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type can act as the root.
      return new LayoutSparkButtonBinding(rootView, ivImage, vCircle, vDotsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
