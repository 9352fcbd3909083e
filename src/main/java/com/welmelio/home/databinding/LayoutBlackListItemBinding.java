/*
 * Entry point for layout_black_list_item, a layout with no child views or variables exposed to
 * code. Each overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil.getDefaultComponent(). The twins hand the layout id to ViewDataBinding, which
 * inflates it or binds an existing view and creates the concrete subclass for this layout. Callers
 * get back the abstract type and use it only through the base binding API.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

/**
 * Data-binding base for layout_black_list_item, a root with no bound views.
 */
public abstract class LayoutBlackListItemBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the subclass watches; the concrete
   * subclass passes 0.
   */
  protected LayoutBlackListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot with a non-null root adds the inflated view to that root; with attachToRoot
    // false, root only shapes layout params.
    return ViewDataBinding.<LayoutBlackListItemBinding>inflateInternal(inflater, R.layout.layout_black_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBlackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached.
    return ViewDataBinding.<LayoutBlackListItemBinding>inflateInternal(inflater, R.layout.layout_black_list_item, null, false, component);
  }

  public static LayoutBlackListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBlackListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_black_list_item, so that the binding created for
    // it is of this type.
    return (LayoutBlackListItemBinding)bind(component, view, R.layout.layout_black_list_item);
  }
}
