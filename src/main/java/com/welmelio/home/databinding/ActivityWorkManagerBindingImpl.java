/*
 * Binds the work-manager activity layout through the data binding framework. The static table
 * gives eight view IDs slots 1 to 8 in a nine-slot array, and slot 0 holds the root
 * CoordinatorLayout. The private constructor hands those slots to the superclass in its own
 * parameter order. No variables or observable fields are bound, so the only state is a dirty-flag
 * word guarded by the instance lock. invalidateAll sets that word and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.welmelio.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmelio.home.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityWorkManagerBindingImpl extends ActivityWorkManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is an index into the array that mapBindings fills, and it must match the
        // index cast in the private constructor: for example toolbar is slot 3, read back as
        // (Toolbar) bindings[3].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back_button, 4);
        sViewsWithIds.put(R.id.type_segment_group, 5);
        sViewsWithIds.put(R.id.type_illust, 6);
        sViewsWithIds.put(R.id.type_manga, 7);
        sViewsWithIds.put(R.id.floatingActionButton, 8);
    }
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public ActivityWorkManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 is the root at index 0 plus the eight IDs in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityWorkManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[4]
            , (FloatingActionButton) bindings[8]
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            , (Toolbar) bindings[3]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (SegmentedGroup) bindings[5]
            );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // setRootTag associates this binding with root, and invalidateAll then marks it dirty so
        // the first rebind runs executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because no variables exist; any non-zero value makes
                // hasPendingBindings return true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into views, so clearing the flags under the lock is the
            // whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
