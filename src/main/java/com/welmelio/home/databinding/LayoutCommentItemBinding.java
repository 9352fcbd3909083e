/*
 * Entry point for layout_comment_item, a comment row with an avatar, the comment text, a date and
 * the author's name. The subclass supplies the four views to the constructor, and they stay in
 * final fields. The row's single variable is a Comment held in mComment and set through the
 * abstract setComment, whose implementation fills all four views from it. The inflate and bind
 * overloads without a component use the default component and delegate to ViewDataBinding with
 * this layout id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmelio.home.R;
import com.welmelio.pixivhelper.comments.Comment;

/**
 * Data-binding base for layout_comment_item: one comment with its author's avatar and name and its date.
 */
public abstract class LayoutCommentItemBinding extends ViewDataBinding {
  /**
   * From slot 1; receives the author's medium profile image URL, or null when there is none.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * Receives the comment text as a CharSequence, so any spans it carries are kept.
   */
  @NonNull
  public final TextView commentContent;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView userName;

  /**
   * Written only by setComment; null makes the next pass clear all four views.
   */
  @Bindable
  protected Comment mComment;

  /**
   * Argument order follows the subclass's slot order: avatar, commentContent, date, userName.
   */
  protected LayoutCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SimpleDraweeView avatar, TextView commentContent, TextView date, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.commentContent = commentContent;
    this.date = date;
    this.userName = userName;
  }

  /**
   * Implementations store the comment, set its dirty bit and request a rebind; null is allowed and
   * clears the row.
   */
  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
  }

  @NonNull
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true the row is added to root; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<LayoutCommentItemBinding>inflateInternal(inflater, R.layout.layout_comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, returning a detached row.
    return ViewDataBinding.<LayoutCommentItemBinding>inflateInternal(inflater, R.layout.layout_comment_item, null, false, component);
  }

  public static LayoutCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_comment_item.
    return (LayoutCommentItemBinding)bind(component, view, R.layout.layout_comment_item);
  }
}
