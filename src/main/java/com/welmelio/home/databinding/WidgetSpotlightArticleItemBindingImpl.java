/*
 * Fills the spotlight artwork item layout from a SpotlightIllust: the avatar, title and user name
 * come from it, while the large image and like button are only located. One mDirtyFlags long,
 * guarded by synchronized(this), links the methods. setIllust and invalidateAll set bits and
 * request a rebind, and executeBindings later takes and clears those bits before writing the
 * views.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

public class WidgetSpotlightArticleItemBindingImpl extends WidgetSpotlightArticleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only image and like_button are found by id, at slots 4 and 5 of the six-slot bindings
        // array; the other four slots are filled from the layout itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.like_button, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WidgetSpotlightArticleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetSpotlightArticleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.welmelio.home.widget.sparkbutton.SparkButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared only on the expression-bound views, not on image or like button;
        // setRootTag then links the root to this binding.
        this.avatar.setTag(null);
        this.illustTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone still falls inside the 0x3 mask, so the next
                // pass refreshes every bound view.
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
        // Only id 4 is accepted; any other id returns false with nothing changed.
        if (4 == variableId) {
            setIllust((com.welmelio.pixivhelper.spotlight.SpotlightIllust) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIllust(@Nullable com.welmelio.pixivhelper.spotlight.SpotlightIllust Illust) {
        this.mIllust = Illust;
        synchronized(this) {
            // Bit 0 alone makes executeBindings rewrite all three views, even if the same illust
            // is set again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change made during the view writes sets
        // fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String illustUserName = null;
        com.welmelio.pixivhelper.spotlight.SpotlightIllust illust = mIllust;
        java.lang.String illustTitle = null;
        java.lang.String illustUserImage = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null illust all three strings stay null, so both text views are cleared
                // and the avatar gets a null uri.
                if (illust != null) {
                    // read illust.userName
                    illustUserName = illust.getUserName();
                    // read illust.title
                    illustTitle = illust.getTitle();
                    // read illust.userImage
                    illustUserImage = illust.getUserImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.avatar, illustUserImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.illustTitle, illustTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, illustUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): illust
        flag 1 (0x2L): null
    flag mapping end*/
}
