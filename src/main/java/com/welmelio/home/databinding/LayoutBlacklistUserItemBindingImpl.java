/*
 * Concrete binding for the blacklisted-user row. A static table maps the four child ids to slots
 * 1–4, and the constructor uses it to collect the views into a five-slot array. It passes slots
 * 1–4 to the base class and keeps slot 0 as the root. setBlacklist, reached directly or through
 * setVariable with id 1, stores the entry, sets dirty bit 0x1 and requests a rebind. invalidateAll
 * instead sets 0x2. executeBindings takes and clears the bits under the lock without writing any
 * view.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmelio.home.R;

/**
 * Holds the bound blacklist entry of a user row.
 */
public class LayoutBlacklistUserItemBindingImpl extends LayoutBlacklistUserItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view is found by its id; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers here must agree with the index casts in the private constructor; slot 1
        // is cast to the image view, so changing either side alone breaks the cast.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.remove_button, 2);
        sViewsWithIds.put(R.id.user_account, 3);
        sViewsWithIds.put(R.id.user_name, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutBlacklistUserItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: index 0 for the root plus the four id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutBlacklistUserItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty right away so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment discards any pending 0x1 bit, since 0x2 already asks for
                // everything.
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
        // Id 1 is the only variable accepted; other ids return false and leave the binding
        // untouched.
        if (1 == variableId) {
            setBlacklist((com.welmelio.home.client.blacklist.database.Blacklist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlacklist(@Nullable com.welmelio.home.client.blacklist.database.Blacklist Blacklist) {
        // Field, flag and notification happen in that order, so observers of property 1 read the
        // new entry. Worked through: after construction the flags are 0x2, this call makes them
        // 0x3, and the next pass resets them to 0.
        this.mBlacklist = Blacklist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Calls the base requestRebind directly, bypassing any override, to schedule
        // executeBindings.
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
            // The flags are taken and cleared inside the lock so a setBlacklist during this pass
            // lands in the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The row's views are filled by BlacklistAdapter from the entry's stored detail.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Blacklist
        flag 1 (0x2L): null
    flag mapping end*/
}
