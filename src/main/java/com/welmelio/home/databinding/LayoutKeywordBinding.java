/*
 * Exposes the keyword text and its card container from the layout_keyword layout through the
 * data-binding library. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this one layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so callers can use the shorter forms.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

public abstract class LayoutKeywordBinding extends ViewDataBinding {
  @NonNull
  public final TextView keyword;

  @NonNull
  public final CardView keywordContainer;

  protected LayoutKeywordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView keyword, CardView keywordContainer) {
    // The base constructor takes the root view and the count of observed local fields, and the two
    // views are then kept as final fields for direct access.
    super(_bindingComponent, _root, _localFieldCount);
    this.keyword = keyword;
    this.keywordContainer = keywordContainer;
  }

  @NonNull
  public static LayoutKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight to inflation, so with true the inflated layout is added to
    // root, and the type argument gives the result its LayoutKeywordBinding type.
    return ViewDataBinding.<LayoutKeywordBinding>inflateInternal(inflater, R.layout.layout_keyword, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, no container layout params are applied and nothing is attached, so the
    // caller must add getRoot() itself.
    return ViewDataBinding.<LayoutKeywordBinding>inflateInternal(inflater, R.layout.layout_keyword, null, false, component);
  }

  public static LayoutKeywordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutKeywordBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is found through the layout id, and the cast assumes the view's layout maps to
    // this binding class.
    return (LayoutKeywordBinding)bind(component, view, R.layout.layout_keyword);
  }
}
