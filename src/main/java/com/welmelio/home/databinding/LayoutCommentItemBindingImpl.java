/*
 * Concrete binding for a comment row. At construction a static table puts avatar, comment_content,
 * date and user_name in slots 1–4 of a five-slot array, with the root LinearLayout in slot 0; the
 * binding then schedules a first pass. setComment, reached directly or through setVariable with id
 * 2, stores the comment, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings runs when either bit is set. It derives the user name, avatar URL, rich text and
 * formatted date from the comment, then writes all four views, with null values when there is no
 * comment.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmelio.home.R;

/**
 * Writes the bound comment's avatar, author name, text (with emoji images) and date into the row.
 */
public class LayoutCommentItemBindingImpl extends LayoutCommentItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view is found by its id; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the index casts in the private constructor: slot 1 is the image
        // view and slots 2–4 the text views.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.comment_content, 2);
        sViewsWithIds.put(R.id.date, 3);
        sViewsWithIds.put(R.id.user_name, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at index 0 and the four mapped children after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero local field count means no observable fields are watched, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Begins fully dirty, so the row is written once even if setComment is never called; with
        // no comment, all views get null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags instead of OR-ing is enough here, because 0x2 alone passes
                // the 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable accepted; other ids return false and change nothing.
        if (2 == variableId) {
            setComment((com.welmelio.pixivhelper.comments.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.welmelio.pixivhelper.comments.Comment Comment) {
        // Store, flag and notify happen in that order, so listeners on property 2 see the new
        // comment.
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed in one locked step, so a setComment during this pass sets
            // a fresh bit and is handled next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These start as null so a null comment leaves them null, and the setters below blank the
        // views.
        java.lang.String commentUserName = null;
        java.lang.String commentAvatarUrl = null;
        java.lang.CharSequence commentRichComment = null;
        java.lang.String commentDate = null;
        com.welmelio.pixivhelper.comments.Comment Comment = mComment;
        // 0x3 covers both bits. After setComment alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so
        // the views are rewritten. A pass with the flags at 0 skips every write.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null comment clears the row; emoji slugs in the text are shown as their images.
            if (Comment != null) {
                // The user is dereferenced without a check, so a comment passed here is expected
                // to carry one.
                com.welmelio.pixivhelper.user.User commentUser = Comment.getUser();
                commentUserName = commentUser.getName();
                // The image URLs object is optional: when it is null, the avatar URL stays null
                // and the image is cleared.
                if (commentUser.getProfile_image_urls() != null) {
                    commentAvatarUrl = commentUser.getProfile_image_urls().getMedium();
                }
                // Needs a Context, taken from the root view, to build the styled text.
                commentRichComment = Comment.richComment(getRoot().getContext());
                commentDate = Comment.createDateFormat();
            }
            // The image view is given a URI string through the data-binding image adapter; a null
            // string clears it.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.avatar, commentAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, commentUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentContent, commentRichComment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, commentDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Comment
        flag 1 (0x2L): null
    flag mapping end*/
}
