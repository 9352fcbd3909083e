/*
 * Declares the typed view fields of the activity_work_manager layout on top of ViewDataBinding.
 * The class is abstract, so the objects returned here are produced by ViewDataBinding from the
 * layout ID, either by inflating a new tree or by binding an existing view. Each entry point
 * without a component argument forwards to a deprecated overload, passing
 * DataBindingUtil.getDefaultComponent().
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmelio.home.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

public abstract class ActivityWorkManagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RadioButton typeIllust;

  @NonNull
  public final RadioButton typeManga;

  @NonNull
  public final SegmentedGroup typeSegmentGroup;

  /**
   * Passes the component, the root and the local field count to ViewDataBinding, then stores each
   * child view. The fields are final, so they cannot be repointed later.
   */
  protected ActivityWorkManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, FloatingActionButton floatingActionButton, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, Toolbar toolbar, RadioButton typeIllust,
      RadioButton typeManga, SegmentedGroup typeSegmentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.typeIllust = typeIllust;
    this.typeManga = typeManga;
    this.typeSegmentGroup = typeSegmentGroup;
  }

  @NonNull
  public static ActivityWorkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers do not have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_work_manager and returns its binding. Whether and
    // where that binding is attached follows root and attachToRoot.
    return ViewDataBinding.<ActivityWorkManagerBinding>inflateInternal(inflater, R.layout.activity_work_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and no attachment, so the returned view has no container layout
    // parameters.
    return ViewDataBinding.<ActivityWorkManagerBinding>inflateInternal(inflater, R.layout.activity_work_manager, null, false, component);
  }

  @NonNull
  public static ActivityWorkManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view against R.layout.activity_work_manager. The cast assumes the
    // returned object is of this type.
    return (ActivityWorkManagerBinding)bind(component, view, R.layout.activity_work_manager);
  }
}
