/*
 * Fills the spotlight list item layout from a Spotlight: title, content and date text and a cover
 * image uri are read from it and written into the four child views. The methods share one
 * mDirtyFlags long under synchronized(this). setSpotlight and invalidateAll set bits and request a
 * rebind, and executeBindings later takes and clears them before writing. Both bits fall in the
 * 0x3 mask, so any change rewrites all four views.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class WidgetSpotlightItemBindingImpl extends WidgetSpotlightItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all five binding slots are filled from the layout itself, so every bound
        // view has its tag cleared below.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WidgetSpotlightItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetSpotlightItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: title sits at slot 1, content at 2, date at 3
        // and cover at 4, with the root at 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spotlightContent.setTag(null);
        this.spotlightCover.setTag(null);
        this.spotlightDate.setTag(null);
        this.spotlightTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 still lies in the 0x3 mask, so the next pass
                // refreshes all four views.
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
        // Only id 8 is accepted; any other id returns false with nothing changed.
        if (8 == variableId) {
            setSpotlight((com.welmelio.pixivhelper.spotlight.Spotlight) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpotlight(@Nullable com.welmelio.pixivhelper.spotlight.Spotlight Spotlight) {
        this.mSpotlight = Spotlight;
        synchronized(this) {
            // Bit 0 alone triggers a full rewrite, even when the same Spotlight is set again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change made during the view writes set fresh
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String spotlightTitle = null;
        java.lang.String spotlightCoverImage = null;
        java.lang.String spotlightDate = null;
        java.lang.String spotlightContent = null;
        com.welmelio.pixivhelper.spotlight.Spotlight Spotlight = mSpotlight;

        if ((dirtyFlags & 0x3L) != 0) {



                // Content and date come from the method calls fetchContent and createDateFormat,
                // so both calls are made again on every pass; with a null Spotlight all four
                // strings stay null and the views are cleared.
                if (Spotlight != null) {
                    // read Spotlight.fetchContent()
                    spotlightContent = Spotlight.fetchContent();
                    // read Spotlight.createDateFormat()
                    spotlightDate = Spotlight.createDateFormat();
                    // read Spotlight.thumbnail
                    spotlightCoverImage = Spotlight.getThumbnail();
                    // read Spotlight.pure_title
                    spotlightTitle = Spotlight.getPure_title();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spotlightContent, spotlightContent);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.spotlightCover, spotlightCoverImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spotlightDate, spotlightDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spotlightTitle, spotlightTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): spotlight
        flag 1 (0x2L): null
    flag mapping end*/
}
