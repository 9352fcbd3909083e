/*
 * Gives typed access to the four id-carrying views of activity_image_search_result through the
 * data-binding runtime instead of plain view lookups. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The runtime then
 * creates the concrete subclass, ActivityImageSearchResultBindingImpl, whose constructor fills
 * these fields from its mapped view array.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welmelio.home.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Data-binding base for activity_image_search_result. It has no variables; it exposes the result
 * list, the color/feature segment group and the back and back-to-top buttons.
 */
public abstract class ActivityImageSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SegmentedGroup typeSegmentGroup;

  /**
   * Runs through a subclass constructor; _localFieldCount is the number of observable fields the
   * subclass tracks, and ActivityImageSearchResultBindingImpl passes 0.
   */
  protected ActivityImageSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton backButton, FloatingActionButton floatingActionButton,
      RecyclerView recyclerView, SegmentedGroup typeSegmentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.typeSegmentGroup = typeSegmentGroup;
  }

  @NonNull
  public static ActivityImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands inflation to the data-binding runtime with this layout id, and the runtime builds the
    // binding class registered for that layout; root and attachToRoot are passed through
    // unchanged.
    return ViewDataBinding.<ActivityImageSearchResultBinding>inflateInternal(inflater, R.layout.activity_image_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImageSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false inflates the layout standalone, so its root gets no layout
    // params from a container until it is added to one.
    return ViewDataBinding.<ActivityImageSearchResultBinding>inflateInternal(inflater, R.layout.activity_image_search_result, null, false, component);
  }

  @NonNull
  public static ActivityImageSearchResultBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads, so bind and inflate produce
    // bindings configured the same way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_image_search_result for the cast to hold.
    return (ActivityImageSearchResultBinding)bind(component, view, R.layout.activity_image_search_result);
  }
}
