/*
 * Entry point for layout_blacklist_user_item, a user row with an avatar, a remove button and
 * account and name text views. The four views are passed in by the subclass constructor and
 * exposed as final fields. One variable, a Blacklist entry, lives in mBlacklist and is set through
 * the abstract setBlacklist. The inflate and bind overloads without a component use the default
 * component and delegate to ViewDataBinding with this layout id, which returns the concrete
 * subclass.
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
 * Data-binding base for layout_blacklist_user_item: a blacklisted user with a remove button.
 */
public abstract class LayoutBlacklistUserItemBinding extends ViewDataBinding {
  /**
   * Image view for the user's picture, taken from slot 1 of the mapped views.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * Taken from slot 2; listeners for removing the entry are attached from outside this binding.
   */
  @NonNull
  public final Button removeButton;

  @NonNull
  public final TextView userAccount;

  @NonNull
  public final TextView userName;

  /**
   * Written only by the subclass's setBlacklist; getBlacklist returns it as-is and may return
   * null.
   */
  @Bindable
  protected Blacklist mBlacklist;

  /**
   * Parameter order must match the slot order the subclass casts from: avatar, removeButton,
   * userAccount, userName.
   */
  protected LayoutBlacklistUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SimpleDraweeView avatar, Button removeButton, TextView userAccount, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.removeButton = removeButton;
    this.userAccount = userAccount;
    this.userName = userName;
  }

  /**
   * The subclass stores the entry, marks it dirty and requests a rebind; null is accepted.
   */
  public abstract void setBlacklist(@Nullable Blacklist blacklist);

  @Nullable
  public Blacklist getBlacklist() {
    return mBlacklist;
  }

  @NonNull
  public static LayoutBlacklistUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlacklistUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true gets the inflated row added to it; otherwise root
    // only supplies layout params.
    return ViewDataBinding.<LayoutBlacklistUserItemBinding>inflateInternal(inflater, R.layout.layout_blacklist_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBlacklistUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBlacklistUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, as a standalone row.
    return ViewDataBinding.<LayoutBlacklistUserItemBinding>inflateInternal(inflater, R.layout.layout_blacklist_user_item, null, false, component);
  }

  public static LayoutBlacklistUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBlacklistUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_blacklist_user_item.
    return (LayoutBlacklistUserItemBinding)bind(component, view, R.layout.layout_blacklist_user_item);
  }
}
