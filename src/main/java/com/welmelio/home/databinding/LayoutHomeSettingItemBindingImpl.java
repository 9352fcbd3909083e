/*
 * Copies a HomeSetting's icon, title and content into the settings row's views. setSetting and
 * invalidateAll record a bit in mDirtyFlags and request a rebind. Later, executeBindings reads and
 * clears the flags under the object's lock, reads the setting once, and writes to the views only
 * if either bit was set. The constructor locates the views once through mapBindings, which fills a
 * six-slot array; the constructor then passes those slots to the base class as typed fields.
 */
package com.welmelio.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmelio.home.R;

public class LayoutHomeSettingItemBindingImpl extends LayoutHomeSettingItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no bound expression to their slot in the bindings array:
        // arrow_image_view to slot 4 and bottom_line to slot 5. The constructor reads the root
        // from slot 0 and the bound views from slots 1 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow_image_view, 4);
        sViewsWithIds.put(R.id.bottom_line, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutHomeSettingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutHomeSettingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are watched, which is why onFieldChange
        // can simply return false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that marked the bound views during mapping, leaving their tags free.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so later lookups for the same view return this
        // instance.
        setRootTag(root);
        // Marks the whole row dirty, so the first rebind fills the views even if setSetting is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x2 alone already forces every view to refresh
                // and executeBindings treats 0x1 and 0x2 the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has been recorded that executeBindings has not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 7, the id setSetting passes to notifyPropertyChanged; any other
        // id leaves the binding unchanged and returns false. A value of another type fails the
        // cast with ClassCastException.
        if (7 == variableId) {
            setSetting((com.welmelio.home.client.home.HomeSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetting(@Nullable com.welmelio.home.client.home.HomeSetting Setting) {
        // Stores the value first, then sets bit 0x1 under the lock and notifies listeners.
        // requestRebind only schedules the update, so several calls before the rebind runs lead to
        // one executeBindings.
        this.mSetting = Setting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter called during this pass sets
        // a fresh bit and schedules another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String settingContent = null;
        int settingIcon = 0;
        java.lang.String settingTitleValue = null;
        android.graphics.drawable.ColorDrawable imageViewandroidSrcConvertColorToDrawableSettingGetIcon = null;
        // Reads mSetting once, so all three views are filled from the same object.
        com.welmelio.home.client.home.HomeSetting setting = mSetting;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null setting the locals keep their defaults: both texts become null and
                // the icon stays 0.
                if (setting != null) {
                    // read setting.content(getRoot().getContext())
                    settingContent = setting.content(getRoot().getContext());
                    // read setting.titleValue(getRoot().getContext())
                    settingTitleValue = setting.titleValue(getRoot().getContext());
                    // read setting.getIcon()
                    settingIcon = setting.getIcon();
                }


                // read androidx.databinding.adapters.Converters.convertColorToDrawable(setting.getIcon())
                imageViewandroidSrcConvertColorToDrawableSettingGetIcon = androidx.databinding.adapters.Converters.convertColorToDrawable(settingIcon);
        }
        // The mask 0x3 covers both bits, so flags 0x1 after setSetting and 0x2 after invalidateAll
        // both pass. The icon int is wrapped in a ColorDrawable and used as a color; for a null
        // setting, 0 gives a fully transparent drawable.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, imageViewandroidSrcConvertColorToDrawableSettingGetIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, settingContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, settingTitleValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setting
        flag 1 (0x2L): null
    flag mapping end*/
}
