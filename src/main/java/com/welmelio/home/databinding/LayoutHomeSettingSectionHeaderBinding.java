/*
 * Binding for the settings section header layout, which has no view fields and no variables; code
 * can still inflate or bind layout_home_setting_section_header and get a typed result. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id.
 * When no component is passed, the factory uses DataBindingUtil's default component.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

public abstract class LayoutHomeSettingSectionHeaderBinding extends ViewDataBinding {
  protected LayoutHomeSettingSectionHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // No observable objects are declared; the implementation passes 0 as the count.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutHomeSettingSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged, so when it is true the inflated header is added to
    // root.
    return ViewDataBinding.<LayoutHomeSettingSectionHeaderBinding>inflateInternal(inflater, R.layout.layout_home_setting_section_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHomeSettingSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false inflate the header without a container.
    return ViewDataBinding.<LayoutHomeSettingSectionHeaderBinding>inflateInternal(inflater, R.layout.layout_home_setting_section_header, null, false, component);
  }

  @NonNull
  public static LayoutHomeSettingSectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeSettingSectionHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the binding returned for this layout id to this type.
    return (LayoutHomeSettingSectionHeaderBinding)bind(component, view, R.layout.layout_home_setting_section_header);
  }
}
