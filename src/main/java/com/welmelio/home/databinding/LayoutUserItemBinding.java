/*
 * Declares the data binding for a user list item. It holds the avatar, the follow button, three
 * preview images and the name view, plus a bindable UserPreview. Subclasses implement setPreview
 * and turn the preview into view content. All the static inflate and bind methods resolve to
 * ViewDataBinding helpers for R.layout.layout_user_item, using DataBindingUtil's default component
 * when none is given.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;
import com.welmelio.pixivhelper.user.UserPreview;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class LayoutUserItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final Button followButton;

  @NonNull
  public final SimpleDraweeView imageView1;

  @NonNull
  public final SimpleDraweeView imageView2;

  @NonNull
  public final SimpleDraweeView imageView3;

  @NonNull
  public final TextView userName;

  /**
   * Holds the current preview; getPreview reads it back and setPreview in a subclass writes it.
   */
  @Bindable
  protected UserPreview mPreview;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks for change
   * listeners.
   */
  protected LayoutUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView avatar, Button followButton, SimpleDraweeView imageView1,
      SimpleDraweeView imageView2, SimpleDraweeView imageView3, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.followButton = followButton;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.userName = userName;
  }

  public abstract void setPreview(@Nullable UserPreview preview);

  @Nullable
  public UserPreview getPreview() {
    return mPreview;
  }

  @NonNull
  public static LayoutUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component; the deprecated overload does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutUserItemBinding>inflateInternal(inflater, R.layout.layout_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<LayoutUserItemBinding>inflateInternal(inflater, R.layout.layout_user_item, null, false, component);
  }

  public static LayoutUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind uses the layout id to pick the binding class for this view. The cast assumes
    // the view was inflated from layout_user_item.
    return (LayoutUserItemBinding)bind(component, view, R.layout.layout_user_item);
  }
}
