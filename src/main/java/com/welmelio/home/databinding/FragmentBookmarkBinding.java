/*
 * Declares the data-binding base type for the bookmark list layout. It holds final references to
 * its RecyclerView and SwipeRefreshLayout, while a subclass supplies the binding behavior. All
 * inflate and bind overloads defer to ViewDataBinding, which finds the binding class registered
 * for R.layout.fragment_bookmark and builds it. The overloads without a component pass
 * DataBindingUtil's default one. The subclass locates the views and hands them to the protected
 * constructor, so each field is set exactly once.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmelio.home.R;

/**
 * Data-binding base for fragment_bookmark, the list page shared by the gallery fragments. It
 * has no variables; it exposes the list and its pull-to-refresh container.
 */
public abstract class FragmentBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * FragmentBookmarkBindingImpl passes 0 as _localFieldCount since it observes no fields, and
   * passes the views in the order this signature expects, list first.
   */
  protected FragmentBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBookmarkBinding>inflateInternal(inflater, R.layout.fragment_bookmark, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return ViewDataBinding.<FragmentBookmarkBinding>inflateInternal(inflater, R.layout.fragment_bookmark, null, false, component);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookmarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_bookmark for the cast to hold.
    return (FragmentBookmarkBinding)bind(component, view, R.layout.fragment_bookmark);
  }
}
