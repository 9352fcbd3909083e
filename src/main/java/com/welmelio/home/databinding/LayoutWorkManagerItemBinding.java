/*
 * Abstract base of the work-manager item layout binding. It holds typed references to the delete
 * button, thumbnail, title and three count rows, plus the bindable Illust. The static inflate
 * overloads pass layout_work_manager_item to inflateInternal, which inflates the layout and
 * returns the concrete binding for it; bind wraps a view that is already inflated. Overloads
 * without a component fall back to DataBindingUtil's default component. setIllust is left to the
 * subclass, which also schedules the rebind.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.R;
import com.welmelio.home.widget.imageview.ScaleDraweeView;
import com.welmelio.pixivhelper.illust.Illust;

public abstract class LayoutWorkManagerItemBinding extends ViewDataBinding {
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final ScaleDraweeView waterflowItemScaleview;
    @NonNull
    public final TextView waterflowItemTitle;
    @NonNull
    public final LinearLayout waterflowItemTotalBookmark;
    @NonNull
    public final LinearLayout waterflowItemTotalComment;
    @NonNull
    public final LinearLayout waterflowItemTotalView;
    @Bindable
    protected Illust mIllust;
    /**
     * _localFieldCount is how many observable fields the subclass watches; the views arrive
     * already located and cast by the subclass constructor.
     */
    protected LayoutWorkManagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button deleteButton, ScaleDraweeView waterflowItemScaleview,
                                           TextView waterflowItemTitle, LinearLayout waterflowItemTotalBookmark,
                                           LinearLayout waterflowItemTotalComment,
                                           LinearLayout waterflowItemTotalView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.waterflowItemScaleview = waterflowItemScaleview;
        this.waterflowItemTitle = waterflowItemTitle;
        this.waterflowItemTotalBookmark = waterflowItemTotalBookmark;
        this.waterflowItemTotalComment = waterflowItemTotalComment;
        this.waterflowItemTotalView = waterflowItemTotalView;
    }
    public abstract void setIllust(@Nullable Illust illust);

    @Nullable
    public Illust getIllust() {
        return mIllust;
    }
    @NonNull
    public static LayoutWorkManagerItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the inflated view is added to root; with
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutWorkManagerItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutWorkManagerItemBinding>inflateInternal(inflater, R.layout.layout_work_manager_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutWorkManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutWorkManagerItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object component) {
        // No parent is given, so the view is inflated detached and without parent layout
        // parameters.
        return ViewDataBinding.<LayoutWorkManagerItemBinding>inflateInternal(inflater, R.layout.layout_work_manager_item, null, false, component);
    }
    public static LayoutWorkManagerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutWorkManagerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binder which binding to build for the view; the result is cast
        // to this type.
        return (LayoutWorkManagerItemBinding)bind(component, view, R.layout.layout_work_manager_item);
    }
}
