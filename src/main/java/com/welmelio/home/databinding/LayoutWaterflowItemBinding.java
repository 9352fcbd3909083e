/*
 * Declares the data binding for a waterfall feed item. It exposes the like button, the page, time,
 * title and user name text views, the scaled image and the user avatar, together with a bindable
 * Illust. Concrete subclasses implement setIllust and fill the views from it. All the static
 * inflate and bind overloads reach ViewDataBinding helpers for R.layout.layout_waterflow_item,
 * defaulting to DataBindingUtil's default component.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;
import com.welmelio.home.widget.imageview.ScaleDraweeView;
import com.welmelio.home.widget.sparkbutton.SparkButton;
import com.welmelio.pixivhelper.illust.Illust;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class LayoutWaterflowItemBinding extends ViewDataBinding {
  @NonNull
  public final SparkButton likeButton;

  @NonNull
  public final TextView waterflowItemPage;

  @NonNull
  public final ScaleDraweeView waterflowItemScaleview;

  @NonNull
  public final TextView waterflowItemTime;

  @NonNull
  public final TextView waterflowItemTitle;

  @NonNull
  public final SimpleDraweeView waterflowItemUserAvatar;

  @NonNull
  public final TextView waterflowItemUserName;

  /**
   * Holds the latest illust given to setIllust; getIllust reads it back and it may be null.
   */
  @Bindable
  protected Illust mIllust;

  /**
   * The views arrive already found, so this constructor only stores them; _localFieldCount goes to
   * the base class for observed-field tracking.
   */
  protected LayoutWaterflowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SparkButton likeButton, TextView waterflowItemPage, ScaleDraweeView waterflowItemScaleview,
      TextView waterflowItemTime, TextView waterflowItemTitle,
      SimpleDraweeView waterflowItemUserAvatar, TextView waterflowItemUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeButton = likeButton;
    this.waterflowItemPage = waterflowItemPage;
    this.waterflowItemScaleview = waterflowItemScaleview;
    this.waterflowItemTime = waterflowItemTime;
    this.waterflowItemTitle = waterflowItemTitle;
    this.waterflowItemUserAvatar = waterflowItemUserAvatar;
    this.waterflowItemUserName = waterflowItemUserName;
  }

  public abstract void setIllust(@Nullable Illust illust);

  @Nullable
  public Illust getIllust() {
    return mIllust;
  }

  @NonNull
  public static LayoutWaterflowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then the deprecated overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWaterflowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWaterflowItemBinding>inflateInternal(inflater, R.layout.layout_waterflow_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWaterflowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWaterflowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned root has no layout params from a
    // container.
    return ViewDataBinding.<LayoutWaterflowItemBinding>inflateInternal(inflater, R.layout.layout_waterflow_item, null, false, component);
  }

  public static LayoutWaterflowItemBinding bind(@NonNull View view) {
    // Binds an existing view through the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWaterflowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind choose the binding class; the cast expects a view inflated
    // from layout_waterflow_item.
    return (LayoutWaterflowItemBinding)bind(component, view, R.layout.layout_waterflow_item);
  }
}
