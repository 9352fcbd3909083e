/*
 * Declares the typed face of the spotlight artwork item layout: five child views as final fields
 * and one bindable SpotlightIllust held in mIllust. A subclass supplies setIllust and the
 * rebinding logic. The static inflate and bind methods return that subclass typed as this class.
 * Overloads without a component use DataBindingUtil's default component, while the deprecated ones
 * take it explicitly.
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
import com.welmelio.home.widget.sparkbutton.SparkButton;
import com.welmelio.pixivhelper.spotlight.SpotlightIllust;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class WidgetSpotlightArticleItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView illustTitle;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final SparkButton likeButton;

  @NonNull
  public final TextView userName;

  /**
   * Written only by the subclass's setIllust and read back through getIllust; null is allowed.
   */
  @Bindable
  protected SpotlightIllust mIllust;

  protected WidgetSpotlightArticleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatar, TextView illustTitle,
      SimpleDraweeView image, SparkButton likeButton, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.illustTitle = illustTitle;
    this.image = image;
    this.likeButton = likeButton;
    this.userName = userName;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind rather than updating the
   * views at once.
   */
  public abstract void setIllust(@Nullable SpotlightIllust illust);

  @Nullable
  public SpotlightIllust getIllust() {
    return mIllust;
  }

  @NonNull
  public static WidgetSpotlightArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSpotlightArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.widget_spotlight_article_item through the data binding
    // library, honouring root and attachToRoot, and returns the binding cast to this type.
    return ViewDataBinding.<WidgetSpotlightArticleItemBinding>inflateInternal(inflater, R.layout.widget_spotlight_article_item, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetSpotlightArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSpotlightArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetSpotlightArticleItemBinding>inflateInternal(inflater, R.layout.widget_spotlight_article_item, null, false, component);
  }

  public static WidgetSpotlightArticleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetSpotlightArticleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Unlike inflate, this path carries no @NonNull, and the library's binding for this layout id
    // is cast to this type.
    return (WidgetSpotlightArticleItemBinding)bind(component, view, R.layout.widget_spotlight_article_item);
  }
}
