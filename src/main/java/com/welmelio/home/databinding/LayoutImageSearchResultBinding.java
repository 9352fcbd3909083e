/*
 * Declares the binding for an image search result card: a ScaleDraweeView, a RecyclerView and a
 * title TextView, plus a bindable SearchResultItem. LayoutImageSearchResultBindingImpl implements
 * the abstract setSearchResultItem by storing the item in mSearchResultItem and copying the item's
 * title into title. The binding sets nothing on imageView or recyclerView. Every static factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout_image_search_result id, using the default component when none is passed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.welmelio.home.R;
import com.welmelio.home.helper.SearchResultItem;
import com.welmelio.home.widget.imageview.ScaleDraweeView;

public abstract class LayoutImageSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ScaleDraweeView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Holds the last item passed to setSearchResultItem. getSearchResultItem returns it, and the
   * implementation reads it when updating the title.
   */
  @Bindable
  protected SearchResultItem mSearchResultItem;

  /**
   * _localFieldCount is the number of observable objects the binding watches; the implementation
   * passes 0.
   */
  protected LayoutImageSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScaleDraweeView imageView, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public abstract void setSearchResultItem(@Nullable SearchResultItem searchResultItem);

  @Nullable
  public SearchResultItem getSearchResultItem() {
    return mSearchResultItem;
  }

  @NonNull
  public static LayoutImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; attachToRoot
    // decides whether the card is added to root.
    return ViewDataBinding.<LayoutImageSearchResultBinding>inflateInternal(inflater, R.layout.layout_image_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutImageSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false inflate the card detached.
    return ViewDataBinding.<LayoutImageSearchResultBinding>inflateInternal(inflater, R.layout.layout_image_search_result, null, false, component);
  }

  @NonNull
  public static LayoutImageSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding already attached to view or creates one for this layout; the cast
    // narrows it to this type.
    return (LayoutImageSearchResultBinding)bind(component, view, R.layout.layout_image_search_result);
  }
}
