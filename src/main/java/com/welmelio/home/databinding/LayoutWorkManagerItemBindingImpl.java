/*
 * Binds one Illust to a work card showing its title, thumbnail, and view, comment and bookmark
 * counts. The constructor resolves the inflated tree into a ten-slot array. It passes the delete
 * button, thumbnail, title and three count rows to the superclass, keeps three count TextViews for
 * itself, clears their tags and calls invalidateAll. setIllust stores the object and sets dirty
 * bit 0x1. executeBindings takes and clears the bits under the object lock, reads the counts,
 * title and thumbnail URL when the illust is non-null, and writes them to the views. The count
 * rows and the delete button get no value here.
 */
package com.welmelio.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;

public class LayoutWorkManagerItemBindingImpl extends LayoutWorkManagerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no binding expression: the three count rows take slots 6 to 8
        // and delete_button takes slot 9.
        sViewsWithIds.put(R.id.waterflow_item_total_view, 6);
        sViewsWithIds.put(R.id.waterflow_item_total_comment, 7);
        sViewsWithIds.put(R.id.waterflow_item_total_bookmark, 8);
        sViewsWithIds.put(R.id.delete_button, 9);
    }

    @NonNull
    private final androidx.cardview.widget.CardView boundCardView;
    @NonNull
    private final android.widget.TextView boundTextView3;
    @NonNull
    private final android.widget.TextView boundTextView4;
    @NonNull
    private final android.widget.TextView boundTextView5;

    public LayoutWorkManagerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: slot 0 is the root CardView, slots 1 to 5 are the bound views and slots 6 to 9
        // are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10,
                sIncludes, sViewsWithIds));
    }
    private LayoutWorkManagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[9]
                , (com.welmelio.home.widget.imageview.ScaleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
                );
        this.boundCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.boundCardView.setTag(null);
        // Slots 3 to 5 hold the count texts; the base class does not expose them, so only this
        // class keeps references to them.
        this.boundTextView3 = (android.widget.TextView) bindings[3];
        this.boundTextView3.setTag(null);
        this.boundTextView4 = (android.widget.TextView) bindings[4];
        this.boundTextView4.setTag(null);
        this.boundTextView5 = (android.widget.TextView) bindings[5];
        this.boundTextView5.setTag(null);
        this.waterflowItemScaleview.setTag(null);
        this.waterflowItemTitle.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first pass has all its targets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits; 0x2 falls inside the 0x3 mask that executeBindings
                // checks.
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
        // 4 is the variable id of "illust"
        if (4 == variableId) {
            // Only id 4 is handled; any other id returns false, and a value that is not an Illust
            // fails the cast.
            setIllust((com.welmelio.pixivhelper.illust.Illust) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIllust(@Nullable com.welmelio.pixivhelper.illust.Illust Illust) {
        this.mIllust = Illust;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 4, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step keeps a setIllust during this pass
            // from being lost: it sets a fresh bit and forces another pass.
            mDirtyFlags = 0;
        }
        com.welmelio.pixivhelper.illust.Illust illust = mIllust;
        java.lang.String illustFromPageBookmarkCount = null;
        java.lang.String illustTitle = null;
        java.lang.String illustThumbImageUrl = null;
        java.lang.String illustFromPageCommentsCount = null;
        java.lang.String illustFromPageViewCount = null;

        // 0x3 covers 0x1 from setIllust and 0x2 from invalidateAll; for example, dirtyFlags 0x2
        // gives 0x2 & 0x3 = 2, so values are read even before any Illust is set.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null illust leaves all five values null, and the views are handed null.
            if (illust != null) {
                // read Illust.bookmarkCount()
                illustFromPageBookmarkCount = illust.bookmarkCount();
                // read Illust.title
                illustTitle = illust.getTitle();
                // read Illust.thumbImageUrl
                illustThumbImageUrl = illust.getThumbImageUrl();
                // read Illust.commentsCount()
                illustFromPageCommentsCount = illust.commentsCount();
                // read Illust.viewCount()
                illustFromPageViewCount = illust.viewCount();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Slot 3 shows the view count, slot 4 the comment count and slot 5 the bookmark count.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundTextView3, illustFromPageViewCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundTextView4, illustFromPageCommentsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundTextView5, illustFromPageBookmarkCount);
            // The adapter parses the thumbnail URL into a Uri; null clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.waterflowItemScaleview, illustThumbImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waterflowItemTitle, illustTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): illust
        flag 1 (0x2L): null
    flag mapping end*/
}
