/*
 * Writes a SearchResultItem's title into the card's title view. Setting the item or calling
 * invalidateAll marks a bit in mDirtyFlags and requests a rebind. executeBindings then reads and
 * clears the flags under the lock and updates the title when either bit is set. The image and
 * RecyclerView are located by id during mapping and passed to the base class as fields, with no
 * values bound to them.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmelio.home.R;

public class LayoutImageSearchResultBindingImpl extends LayoutImageSearchResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the views referenced only by id to their slots, image_view to 2 and recycler_view
        // to 3; slot 1 holds the bound title, and slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public LayoutImageSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutImageSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, which is why onFieldChange can return false.
        super(bindingComponent, root, 0
            , (com.welmelio.home.widget.imageview.ScaleDraweeView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that located the root and the title during mapping.
        this.title.setTag(null);
        setRootTag(root);
        // setRootTag stores this binding on the root for later lookups. invalidateAll then makes
        // the first rebind fill the title even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the invalidate-all bit; executeBindings treats it the same as the item
                // bit, so any earlier 0x1 is covered.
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
        // Accepts only variable id 6, the id setSearchResultItem passes to notifyPropertyChanged;
        // other ids return false and change nothing. A value of the wrong type throws
        // ClassCastException at the cast.
        if (6 == variableId) {
            setSearchResultItem((com.welmelio.home.helper.SearchResultItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchResultItem(@Nullable com.welmelio.home.helper.SearchResultItem SearchResultItem) {
        // Stores the item, sets bit 0x1 under the lock and notifies listeners. requestRebind only
        // schedules the update, so repeated sets before it runs lead to one executeBindings.
        this.mSearchResultItem = SearchResultItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock lets a set during this pass schedule a new
        // rebind instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String searchResultItemTitle = null;
        com.welmelio.home.helper.SearchResultItem searchResultItem = mSearchResultItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the title text null, which clears the view.
                if (searchResultItem != null) {
                    // read searchResultItem.getTitle()
                    searchResultItemTitle = searchResultItem.getTitle();
                }
        }
        // Mask 0x3 passes after either setSearchResultItem (0x1) or invalidateAll (0x2), and the
        // title is written only then.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, searchResultItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchResultItem
        flag 1 (0x2L): null
    flag mapping end*/
}
