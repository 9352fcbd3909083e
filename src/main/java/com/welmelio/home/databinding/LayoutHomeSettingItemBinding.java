/*
 * Declares the binding for a home settings list row: five view fields and a bindable HomeSetting
 * that drives them. setSetting is abstract; LayoutHomeSettingItemBindingImpl implements it by
 * storing the value in mSetting and scheduling a rebind. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout_home_setting_item layout
 * id. When no component is passed, the factory uses DataBindingUtil's default component.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;
import com.welmelio.home.client.home.HomeSetting;

public abstract class LayoutHomeSettingItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Holds the last value passed to setSetting. getSetting returns it, and the implementation reads
   * it when refreshing the views. It is protected so that subclass can write it.
   */
  @Bindable
  protected HomeSetting mSetting;

  /**
   * _localFieldCount is the number of observable objects the binding watches; the implementation
   * passes 0.
   */
  protected LayoutHomeSettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowImageView, View bottomLine, ImageView imageView, TextView subtitle,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImageView = arrowImageView;
    this.bottomLine = bottomLine;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setSetting(@Nullable HomeSetting setting);

  @Nullable
  public HomeSetting getSetting() {
    return mSetting;
  }

  @NonNull
  public static LayoutHomeSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding creates for
    // it; the type witness fixes the return type.
    return ViewDataBinding.<LayoutHomeSettingItemBinding>inflateInternal(inflater, R.layout.layout_home_setting_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHomeSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false inflate the row detached from any container.
    return ViewDataBinding.<LayoutHomeSettingItemBinding>inflateInternal(inflater, R.layout.layout_home_setting_item, null, false, component);
  }

  @NonNull
  public static LayoutHomeSettingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks data binding for the binding of view as this layout, returning one already attached or
    // creating it; the cast narrows the general type to this one.
    return (LayoutHomeSettingItemBinding)bind(component, view, R.layout.layout_home_setting_item);
  }
}
