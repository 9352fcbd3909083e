/*
 * Data-binding class for a profile detail row that shows a title and a value, with a bindable
 * ProfileDetail variable. setDetail is abstract and left to subclasses, and getDetail reads the
 * protected mDetail field, which no code here writes. Every inflate and bind overload ends in the
 * data-binding library with layout_profile_detail_item, and the short forms pass
 * DataBindingUtil.getDefaultComponent().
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
import com.welmelio.home.client.profile.ProfileDetail;

public abstract class LayoutProfileDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @Bindable
  protected ProfileDetail mDetail;

  protected LayoutProfileDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.value = value;
  }

  /**
   * The implementation is left to subclasses, and the Nullable annotation allows null to be
   * passed.
   */
  public abstract void setDetail(@Nullable ProfileDetail detail);

  @Nullable
  public ProfileDetail getDetail() {
    return mDetail;
  }

  @NonNull
  public static LayoutProfileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is used so that callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutProfileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed on, so with true the row is added to root during inflation.
    return ViewDataBinding.<LayoutProfileDetailItemBinding>inflateInternal(inflater, R.layout.layout_profile_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProfileDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutProfileDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout params are applied and the caller must
    // attach getRoot() itself.
    return ViewDataBinding.<LayoutProfileDetailItemBinding>inflateInternal(inflater, R.layout.layout_profile_detail_item, null, false, component);
  }

  public static LayoutProfileDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProfileDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding for an existing view is looked up by this layout id, and the cast assumes the
    // view came from layout_profile_detail_item.
    return (LayoutProfileDetailItemBinding)bind(component, view, R.layout.layout_profile_detail_item);
  }
}
