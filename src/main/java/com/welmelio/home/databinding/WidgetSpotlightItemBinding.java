/*
 * Declares the typed face of the spotlight list item layout: four child views as final fields and
 * one bindable Spotlight held in mSpotlight. A subclass supplies setSpotlight and the view
 * updates. The static inflate and bind methods return that subclass typed as this class. Overloads
 * without a component use DataBindingUtil's default component.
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
import com.welmelio.pixivhelper.spotlight.Spotlight;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class WidgetSpotlightItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView spotlightContent;

  @NonNull
  public final SimpleDraweeView spotlightCover;

  @NonNull
  public final TextView spotlightDate;

  @NonNull
  public final TextView spotlightTitle;

  /**
   * Written only by the subclass's setSpotlight and read by getSpotlight; may be null.
   */
  @Bindable
  protected Spotlight mSpotlight;

  protected WidgetSpotlightItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView spotlightContent, SimpleDraweeView spotlightCover, TextView spotlightDate,
      TextView spotlightTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spotlightContent = spotlightContent;
    this.spotlightCover = spotlightCover;
    this.spotlightDate = spotlightDate;
    this.spotlightTitle = spotlightTitle;
  }

  /**
   * Implementations store the value and schedule a rebind rather than updating the views at once.
   */
  public abstract void setSpotlight(@Nullable Spotlight spotlight);

  @Nullable
  public Spotlight getSpotlight() {
    return mSpotlight;
  }

  @NonNull
  public static WidgetSpotlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSpotlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.widget_spotlight_item, honouring root and attachToRoot,
    // and returns the binding cast to this type.
    return ViewDataBinding.<WidgetSpotlightItemBinding>inflateInternal(inflater, R.layout.widget_spotlight_item, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetSpotlightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSpotlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetSpotlightItemBinding>inflateInternal(inflater, R.layout.widget_spotlight_item, null, false, component);
  }

  public static WidgetSpotlightItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetSpotlightItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, this path has no @NonNull; the library's binding for this layout id is cast
    // to this type.
    return (WidgetSpotlightItemBinding)bind(component, view, R.layout.widget_spotlight_item);
  }
}
