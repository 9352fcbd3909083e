/*
 * Binds one ProfileDetail item to a row of two text views through Android data binding. The
 * constructor maps three views from the inflated layout, clears their tags and calls
 * invalidateAll, so the first binding pass writes both views. setDetail and setVariable only store
 * the item and set bits in mDirtyFlags. executeBindings later takes a snapshot of those bits,
 * clears them under the lock and copies the item's title and subtitle into the views. Every read
 * and write of mDirtyFlags happens while synchronized on this binding.
 */
package com.welmelio.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutProfileDetailItemBindingImpl extends LayoutProfileDetailItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // Numbers of fields with compiler-generated getters / setters
    private static final int NUM_FIELDS = 0;

    // bit array for pending updated fields for binding to avoid potential race conditions
    private long mDirtyFlags = -1L;

    public LayoutProfileDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of views mapped from the layout: index 0 is the root, 1 the title
        // and 2 the value, which matches the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutProfileDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, NUM_FIELDS
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Both bits fall
            // inside the 0x3 mask, so executeBindings still rewrites every view.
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
        // 3 is the binding id of the "detail" variable
        if (3 == variableId) {
            // A null is passed through, but an object of any other type makes this cast throw
            // ClassCastException. Ids other than 3 return false, which tells the caller this
            // layout has no such variable.
            setDetail((com.welmelio.home.client.profile.ProfileDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable com.welmelio.home.client.profile.ProfileDetail Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            // Example: after construction the flags are 0x2. A setDetail call makes them 0x3, and
            // the next executeBindings reads 0x3, resets the field to 0 and updates both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (NUM_FIELDS is 0), so a field change never marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setDetail that arrives while
            // the views are being written sets its bit again and so triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welmelio.home.client.profile.ProfileDetail detail = mDetail;
        java.lang.String detailSubTitle = null;
        java.lang.Integer detailTitle = null;
        int detailTitleInt0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null detail both locals stay null, so safeUnbox turns the title into 0
                // and the value view receives null text.
                if (detail != null) {
                    // read detail.subTitle
                    detailSubTitle = detail.getSubTitle();
                    // read detail.title
                    detailTitle = detail.getTitle();
                }


                // read safeUnbox(detail.title)
                detailTitleInt0 = androidx.databinding.ViewDataBinding.safeUnbox(detailTitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title is an Integer and goes through setText(int), which treats it as a string
            // resource id rather than showing the number.
            this.title.setText(detailTitleInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, detailSubTitle);
        }
    }
}
