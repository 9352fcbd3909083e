/*
 * Binds one Illust to a card that shows its title, page count, creation date, main image, author
 * name and author avatar. The constructor resolves the inflated tree into an eight-slot array and
 * passes the typed views to the superclass. It then clears their tags and calls invalidateAll so
 * that the first pass runs. setIllust stores the object, sets dirty bit 0x1 and schedules a
 * rebind. executeBindings later takes and clears the dirty bits under the object lock, reads the
 * Illust and its user null-safely, and writes every value into the views. The like button is found
 * by id only and gets no value here.
 */
package com.welmelio.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

public class LayoutWaterflowItemBindingImpl extends LayoutWaterflowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no binding expression are located through this map;
        // like_button lands in slot 7, which the constructor casts to SparkButton.
        sViewsWithIds.put(R.id.like_button, 7);
    }

    @NonNull
    private final androidx.cardview.widget.CardView boundCardView;

    public LayoutWaterflowItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: slot 0 is the root CardView, slots 1 to 6 are the bound views and
        // slot 7 is the like button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }
    private LayoutWaterflowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields tracked, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
                , (com.welmelio.home.widget.sparkbutton.SparkButton) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (com.welmelio.home.widget.imageview.ScaleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
                , (android.widget.TextView) bindings[5]
                );
        this.boundCardView = (androidx.cardview.widget.CardView) bindings[0];
        // Each bound view's tag was only needed while mapBindings located it, so it is cleared
        // afterwards.
        this.boundCardView.setTag(null);
        this.waterflowItemPage.setTag(null);
        this.waterflowItemScaleview.setTag(null);
        this.waterflowItemTime.setTag(null);
        this.waterflowItemTitle.setTag(null);
        this.waterflowItemUserAvatar.setTag(null);
        this.waterflowItemUserName.setTag(null);
        // Stores this binding on the root view, so later lookups of the binding for that view
        // return this instance.
        setRootTag(root);
        // Runs last so that every view field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending bits; 0x2 alone is enough because
                // executeBindings tests the 0x3 mask, which covers it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value that exists before
            // the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id of "illust"
        if (4 == variableId) {
            setIllust((com.welmelio.pixivhelper.illust.Illust) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIllust(@Nullable com.welmelio.pixivhelper.illust.Illust Illust) {
        // The field is written before bit 0x1 is set, so a pass triggered by that bit reads this
        // value or a newer one.
        this.mIllust = Illust;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 4, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to and no change is
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step means a setIllust that lands during
            // this pass sets a fresh bit and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.welmelio.pixivhelper.illust.Illust illust = mIllust;
        java.lang.String illustFromPageIllustPageCount = null;
        java.lang.String illustTitle = null;
        java.lang.String illustMediaImageUrl = null;
        java.lang.String illustCreateDateFormat = null;
        java.lang.String illustUserName = null;
        com.welmelio.pixivhelper.user.User illustUser = null;
        java.lang.String illustUserProfileImageUrlsMedium = null;
        com.welmelio.pixivhelper.illust.ImageUrl illustUserProfileImageUrls = null;

        // 0x3 joins bit 0x1 from setIllust and bit 0x2 from invalidateAll; after only setIllust,
        // dirtyFlags is 0x1 and 0x1 & 0x3 is 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null illust every value below stays null and the views are handed null.
            if (illust != null) {
                // read Illust.pageCount()
                illustFromPageIllustPageCount = illust.pageCount();
                // read Illust.title
                illustTitle = illust.getTitle();
                // read Illust.mediaImageUrl
                illustMediaImageUrl = illust.getMediaImageUrl();
                // read Illust.createDateFormat()
                illustCreateDateFormat = illust.createDateFormat();
                // read Illust.user
                illustUser = illust.getUser();
            }


            // A missing user leaves the name and avatar URL null, while the illust's own values
            // still bind.
            if (illustUser != null) {
                // read Illust.user.name
                illustUserName = illustUser.getName();
                // read Illust.user.profile_image_urls
                illustUserProfileImageUrls = illustUser.getProfile_image_urls();
            }


            // A missing profile_image_urls leaves only the avatar URL null.
            if (illustUserProfileImageUrls != null) {
                // read Illust.user.profile_image_urls.medium
                illustUserProfileImageUrlsMedium = illustUserProfileImageUrls.getMedium();
            }
        }
        // Same mask as above; values are gathered first and written to the views only here.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waterflowItemPage, illustFromPageIllustPageCount);
            // The adapter parses the URL string into a Uri, and a null string clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.waterflowItemScaleview, illustMediaImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waterflowItemTime, illustCreateDateFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waterflowItemTitle, illustTitle);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.waterflowItemUserAvatar, illustUserProfileImageUrlsMedium);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waterflowItemUserName, illustUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): illust
        flag 1 (0x2L): null
    flag mapping end*/
}
