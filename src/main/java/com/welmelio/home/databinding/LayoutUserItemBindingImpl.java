/*
 * Implements the user list item binding. It maps the inflated views into the parent's fields and
 * records changed inputs as bits in mDirtyFlags. On executeBindings it copies the preview's user
 * name and medium avatar URL into the name text and the avatar image. setPreview and invalidateAll
 * set dirty bits and request a rebind. executeBindings reads and clears those bits under the same
 * lock before it touches the views.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmelio.home.R;

public class LayoutUserItemBindingImpl extends LayoutUserItemBinding {

    /**
     * There are no included layouts. sViewsWithIds gives each view that has an id but no binding
     * expression its slot in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.follow_button, 3);
        sViewsWithIds.put(R.id.image_view_1, 4);
        sViewsWithIds.put(R.id.image_view_2, 5);
        sViewsWithIds.put(R.id.image_view_3, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutUserItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0 to 6. Slots 0 to 2 (root, avatar, name) are
        // found by their binding tags, and slots 3 to 6 through the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutUserItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userName.setTag(null);
        // setRootTag marks the root with this binding so DataBindingUtil can find it from the
        // view; invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped; flag 1 alone is enough for
                // executeBindings to refresh both views.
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
        // 5 is the binding id of the Preview variable
        if (5 == variableId) {
            setPreview((com.welmelio.pixivhelper.user.UserPreview) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than the preview's, so callers can tell the variable
            // does not belong to this layout.
            return variableSet;
    }

    @Override
    public void setPreview(@Nullable com.welmelio.pixivhelper.user.UserPreview Preview) {
        this.mPreview = Preview;
        synchronized(this) {
            // Flag 0 marks the preview as changed; the lock keeps this OR from racing with
            // executeBindings clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed individually here, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together means a change made while bindings run sets
            // fresh bits and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String previewUserProfile_image_urlsMedium = null;
        java.lang.String previewUserName = null;
        com.welmelio.pixivhelper.illust.ImageUrl previewUserProfile_image_urls = null;
        com.welmelio.pixivhelper.user.User previewUser = null;
        com.welmelio.pixivhelper.user.UserPreview Preview = mPreview;

        // 0x3L covers both flags, so either a new preview (0x1) or a full invalidate (0x2)
        // refreshes the views.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each step of the Preview.user.profile_image_urls.medium chain is null-checked. A
                // null at any level leaves the later values null instead of throwing.
                if (Preview != null) {
                    // read Preview.user
                    previewUser = Preview.getUser();
                }


                if (previewUser != null) {
                    // read Preview.user.name
                    previewUserName = previewUser.getName();
                    // read Preview.user.profile_image_urls
                    previewUserProfile_image_urls = previewUser.getProfile_image_urls();
                }


                if (previewUserProfile_image_urls != null) {
                    // read Preview.user.profile_image_urls.medium
                    previewUserProfile_image_urlsMedium = previewUserProfile_image_urls.getMedium();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Null values reach the adapters unchanged.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.avatar, previewUserProfile_image_urlsMedium);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, previewUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Preview
        flag 1 (0x2L): null
    flag mapping end*/
}
