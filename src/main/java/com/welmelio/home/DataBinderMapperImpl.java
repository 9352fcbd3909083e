/*
 * Resolves Android data binding classes for this module's layouts. A layout resource id is first
 * mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 18. The single-view
 * getDataBinder switches on that number, checks the root view's tag against the expected string
 * and builds the matching binding class. getLayoutId goes the other way, from tag string to
 * resource id, and convertBrIdToString turns the numbers from BR back into property names.
 * collectDependencies returns the mappers of two libraries so that their layouts can be resolved
 * as well.
 */
package com.welmelio.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmelio.home.databinding.ActivityImageSearchResultBindingImpl;
import com.welmelio.home.databinding.ActivityWorkManagerBindingImpl;
import com.welmelio.home.databinding.FragmentBaseGalleryBindingImpl;
import com.welmelio.home.databinding.FragmentBookmarkBindingImpl;
import com.welmelio.home.databinding.LayoutBlackListItemBindingImpl;
import com.welmelio.home.databinding.LayoutBlacklistUserItemBindingImpl;
import com.welmelio.home.databinding.LayoutBlacklistWorkItemBindingImpl;
import com.welmelio.home.databinding.LayoutCommentItemBindingImpl;
import com.welmelio.home.databinding.LayoutHomeSettingItemBindingImpl;
import com.welmelio.home.databinding.LayoutHomeSettingSectionHeaderBindingImpl;
import com.welmelio.home.databinding.LayoutImageSearchResultBindingImpl;
import com.welmelio.home.databinding.LayoutKeywordBindingImpl;
import com.welmelio.home.databinding.LayoutProfileDetailItemBindingImpl;
import com.welmelio.home.databinding.LayoutUserItemBindingImpl;
import com.welmelio.home.databinding.LayoutWaterflowItemBindingImpl;
import com.welmelio.home.databinding.LayoutWorkManagerItemBindingImpl;
import com.welmelio.home.databinding.WidgetSpotlightArticleItemBindingImpl;
import com.welmelio.home.databinding.WidgetSpotlightItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in four places that must agree: a LAYOUT_ constant, a put in
 * the static block below, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup; a layout added to only some of them resolves in one direction but not the
 * other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers for the switch in getDataBinder. The static block and the switch use the
     * literal values 1 to 18 rather than these constants, so changing a constant alone changes no
     * behaviour; the literals must be kept equal to them by hand.
     */
    private static final int LAYOUT_ACTIVITYIMAGESEARCHRESULT = 1;
    private static final int LAYOUT_ACTIVITYWORKMANAGER = 2;
    private static final int LAYOUT_FRAGMENTBASEGALLERY = 3;
    private static final int LAYOUT_FRAGMENTBOOKMARK = 4;
    private static final int LAYOUT_LAYOUTBLACKLISTITEM = 5;
    private static final int LAYOUT_LAYOUTBLACKLISTUSERITEM = 6;
    private static final int LAYOUT_LAYOUTBLACKLISTWORKITEM = 7;
    private static final int LAYOUT_LAYOUTCOMMENTITEM = 8;
    private static final int LAYOUT_LAYOUTHOMESETTINGITEM = 9;
    private static final int LAYOUT_LAYOUTHOMESETTINGSECTIONHEADER = 10;
    private static final int LAYOUT_LAYOUTIMAGESEARCHRESULT = 11;
    private static final int LAYOUT_LAYOUTKEYWORD = 12;
    private static final int LAYOUT_LAYOUTPROFILEDETAILITEM = 13;
    private static final int LAYOUT_LAYOUTUSERITEM = 14;
    private static final int LAYOUT_LAYOUTWATERFLOWITEM = 15;
    private static final int LAYOUT_LAYOUTWORKMANAGERITEM = 16;
    private static final int LAYOUT_WIDGETSPOTLIGHTARTICLEITEM = 17;
    private static final int LAYOUT_WIDGETSPOTLIGHTITEM = 18;
    /**
     * Maps R.layout ids to the local numbers 1 to 18. SparseIntArray.get returns 0 for an absent
     * key, so 0 is never used as a local number and means the layout is not handled here. The 18
     * is only an initial capacity, not a limit.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

    static {
        // Filled once during class initialisation and only read afterwards by both getDataBinder
        // overloads.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_search_result, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_manager, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_gallery, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_black_list_item, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_blacklist_user_item, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_blacklist_work_item, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_comment_item, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_setting_item, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_setting_section_header, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_image_search_result, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_keyword, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profile_detail_item, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_item, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_waterflow_item, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_work_manager_item, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_spotlight_article_item, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_spotlight_item, 18);
    }

    /**
     * Builds the binding for a single root view. Example: R.layout.layout_keyword looks up 12,
     * case 12 finds the tag "layout/layout_keyword_0" and returns a new LayoutKeywordBindingImpl;
     * the same layout carrying the tag "layout/layout_keyword_1" throws IllegalArgumentException
     * instead.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // A resource id that is not in the table gets 0 here and the method returns null rather
        // than throwing, so an unknown layout is answered with no binding.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is the only thing checked against the layout, and it is read only after the
        // layout is known; a known layout whose root view has no tag is rejected before any case
        // is tried.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts exactly one tag string, compared with equals, so any other tag for a
        // known layout fails instead of producing a binding for the wrong view structure.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_image_search_result_0".equals(tag)) {
                    return new ActivityImageSearchResultBindingImpl(dataBindingComponent, view);
                }
                // The message names the expected layout and includes the received tag, which can
                // be any non-null object, formatted with %s.
                throw new IllegalArgumentException(String.format("The tag for activity_image_search_result is invalid. Received: %s", tag));
            case 2:
                if ("layout/activity_work_manager_0".equals(tag)) {
                    return new ActivityWorkManagerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for activity_work_manager is invalid. Received: %s", tag));
            case 3:
                if ("layout/fragment_base_gallery_0".equals(tag)) {
                    return new FragmentBaseGalleryBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for fragment_base_gallery is invalid. Received: %s", tag));
            case 4:
                if ("layout/fragment_bookmark_0".equals(tag)) {
                    return new FragmentBookmarkBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for fragment_bookmark is invalid. Received: %s", tag));
            case 5:
                if ("layout/layout_black_list_item_0".equals(tag)) {
                    return new LayoutBlackListItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_black_list_item is invalid. Received: %s", tag));
            case 6:
                if ("layout/layout_blacklist_user_item_0".equals(tag)) {
                    return new LayoutBlacklistUserItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_blacklist_user_item is invalid. Received: %s", tag));
            case 7:
                if ("layout/layout_blacklist_work_item_0".equals(tag)) {
                    return new LayoutBlacklistWorkItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_blacklist_work_item is invalid. Received: %s", tag));
            case 8:
                if ("layout/layout_comment_item_0".equals(tag)) {
                    return new LayoutCommentItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_comment_item is invalid. Received: %s", tag));
            case 9:
                if ("layout/layout_home_setting_item_0".equals(tag)) {
                    return new LayoutHomeSettingItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_home_setting_item is invalid. Received: %s", tag));
            case 10:
                if ("layout/layout_home_setting_section_header_0".equals(tag)) {
                    return new LayoutHomeSettingSectionHeaderBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_home_setting_section_header is invalid. Received: %s", tag));
            case 11:
                if ("layout/layout_image_search_result_0".equals(tag)) {
                    return new LayoutImageSearchResultBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_image_search_result is invalid. Received: %s", tag));
            case 12:
                if ("layout/layout_keyword_0".equals(tag)) {
                    return new LayoutKeywordBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_keyword is invalid. Received: %s", tag));
            case 13:
                if ("layout/layout_profile_detail_item_0".equals(tag)) {
                    return new LayoutProfileDetailItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_profile_detail_item is invalid. Received: %s", tag));
            case 14:
                if ("layout/layout_user_item_0".equals(tag)) {
                    return new LayoutUserItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_user_item is invalid. Received: %s", tag));
            case 15:
                if ("layout/layout_waterflow_item_0".equals(tag)) {
                    return new LayoutWaterflowItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_waterflow_item is invalid. Received: %s", tag));
            case 16:
                if ("layout/layout_work_manager_item_0".equals(tag)) {
                    return new LayoutWorkManagerItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for layout_work_manager_item is invalid. Received: %s", tag));
            case 17:
                if ("layout/widget_spotlight_article_item_0".equals(tag)) {
                    return new WidgetSpotlightArticleItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for widget_spotlight_article_item is invalid. Received: %s", tag));
            case 18:
                if ("layout/widget_spotlight_item_0".equals(tag)) {
                    return new WidgetSpotlightItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException(String.format("The tag for widget_spotlight_item is invalid. Received: %s", tag));
            // Only reached if the table holds a number with no case; every value from 1 to 18 has
            // one, so a table entry added without a matching case would make this method return
            // null for that layout.
            default:
                return null;
        }
    }

    /**
     * Multi-root overload that never returns a binding. It gives null when the array is null or
     * empty, when the layout is unknown, or when the first view has a tag, and throws only when
     * the first view of a known layout has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Only views[0] is inspected and the rest of the array is never read. The short-circuit
        // order matters: the null and length checks must run before views[0] is touched, or an
        // empty array would throw ArrayIndexOutOfBoundsException.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Reverse lookup from a view tag to its R.layout id. Example: "layout/fragment_bookmark_0"
     * gives R.layout.fragment_bookmark, while null, an unknown string or the same name with
     * another suffix gives 0, the same value the lookup table above uses for a missing layout.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The first call here is what initialises InnerLayoutIdLookup, so the tag map is built
        // only once getLayoutId is used. A null tag returns 0 without a map lookup.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    /**
     * Turns a BR id back into its property name. For example, 4 gives "illust" and 8 gives
     * "spotlight"; any id outside 0 to 8 gives null, because SparseArray.get returns null for a
     * missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Nested holder so that the 18-entry tag map is created when getLayoutId first touches it, not
     * when DataBinderMapperImpl loads; Java initialises a nested class only on its first active
     * use.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings checked in getDataBinder, and values are the resource
         * ids. The two lists must stay identical for a tag to round-trip through getLayoutId and
         * back into getDataBinder.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(18);

        static {
            sKeys.put("layout/activity_image_search_result_0", R.layout.activity_image_search_result);
            sKeys.put("layout/activity_work_manager_0", R.layout.activity_work_manager);
            sKeys.put("layout/fragment_base_gallery_0", R.layout.fragment_base_gallery);
            sKeys.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
            sKeys.put("layout/layout_black_list_item_0", R.layout.layout_black_list_item);
            sKeys.put("layout/layout_blacklist_user_item_0", R.layout.layout_blacklist_user_item);
            sKeys.put("layout/layout_blacklist_work_item_0", R.layout.layout_blacklist_work_item);
            sKeys.put("layout/layout_comment_item_0", R.layout.layout_comment_item);
            sKeys.put("layout/layout_home_setting_item_0", R.layout.layout_home_setting_item);
            sKeys.put("layout/layout_home_setting_section_header_0", R.layout.layout_home_setting_section_header);
            sKeys.put("layout/layout_image_search_result_0", R.layout.layout_image_search_result);
            sKeys.put("layout/layout_keyword_0", R.layout.layout_keyword);
            sKeys.put("layout/layout_profile_detail_item_0", R.layout.layout_profile_detail_item);
            sKeys.put("layout/layout_user_item_0", R.layout.layout_user_item);
            sKeys.put("layout/layout_waterflow_item_0", R.layout.layout_waterflow_item);
            sKeys.put("layout/layout_work_manager_item_0", R.layout.layout_work_manager_item);
            sKeys.put("layout/widget_spotlight_article_item_0", R.layout.widget_spotlight_article_item);
            sKeys.put("layout/widget_spotlight_item_0", R.layout.widget_spotlight_item);
        }
    }

    /**
     * Holder for the BR names, created lazily on the first call to convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * Keys and names mirror the constants in BR one for one, including 0 for _all; a property
         * added to BR without an entry here converts to null.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(9);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "blacklist");
            sKeys.put(2, "comment");
            sKeys.put(3, "detail");
            sKeys.put(4, "illust");
            sKeys.put(5, "preview");
            sKeys.put(6, "searchResultItem");
            sKeys.put(7, "setting");
            sKeys.put(8, "spotlight");
        }
    }

    /**
     * Returns the mappers of the androidx base adapters and com.chad.library, so that bindings for
     * layouts from those libraries can be found too. Each call builds a new list holding exactly
     * two new mapper instances.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }
}
