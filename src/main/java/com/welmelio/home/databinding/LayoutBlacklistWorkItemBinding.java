/*
 * Entry point for layout_blacklist_work_item, a work row with an image, a title, an author name
 * and a remove button. The subclass constructor hands over the four views, which stay in final
 * fields. The Blacklist entry shown by the row is held in mBlacklist and changed only through the
 * abstract setBlacklist. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and let ViewDataBinding inflate or bind
 * layout_blacklist_work_item.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmelio.home.R;
import com.welmelio.home.client.blacklist.database.Blacklist;

/**
 * Data-binding base for layout_blacklist_work_item: a blacklisted work with a remove button.
 */
public abstract class LayoutBlacklistWorkItemBinding extends ViewDataBinding {
  /**
   * Comes from slot 1 in the subclass's view array.
   */
  @NonNull
  public final TextView authorName;

  @NonNull
  public final Button removeButton;

  /**
   * Image view for the work's picture, from slot 3.
   */
  @NonNull
  public final SimpleDraweeView workImage;

  @NonNull
  public final TextView workTitle;

  /**
   * Set only by the subclass's setBlacklist; getBlacklist hands it back unchanged and may return
   * null.
   */
  @Bindable
  protected Blacklist mBlacklist;

  /**
   * Argument order is the subclass's slot order: authorName, removeButton, workImage, workTitle.
   */
  protected LayoutBlacklistWorkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView authorName, Button removeButton, SimpleDraweeView workImage, TextView workTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.removeButton = removeButton;
    this.workImage = workImage;
    this.workTitle = workTitle;
  }

  /**
   * Implementations store the entry, flag it dirty and schedule a rebind; a null entry is allowed.
   */
  public abstract void setBlacklist(@Nullable Blacklist blacklist);

  @Nullable
  public Blacklist getBlacklist() {
    return mBlacklist;
  }

  @NonNull
  public static LayoutBlacklistWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlacklistWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the row is left detached.
    return ViewDataBinding.<LayoutBlacklistWorkItemBinding>inflateInternal(inflater, R.layout.layout_blacklist_work_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBlacklistWorkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlacklistWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back detached.
    return ViewDataBinding.<LayoutBlacklistWorkItemBinding>inflateInternal(inflater, R.layout.layout_blacklist_work_item, null, false, component);
  }

  public static LayoutBlacklistWorkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBlacklistWorkItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_blacklist_work_item.
    return (LayoutBlacklistWorkItemBinding)bind(component, view, R.layout.layout_blacklist_work_item);
  }
}
