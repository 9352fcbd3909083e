/*
 * Shows a tab strip above a ViewPager, with one page of ranking modes per category: comprehensive,
 * illust, manga, and R18 when Authorize allows it. Each page is a RankingModeTypeView. A pick on
 * any page is passed on through one RankingModeSelectedListener, with this view as the source.
 * Paired listeners, wired once at construction, keep the tab and the page in step. updateContent
 * rebuilds the tabs and pages, so a new AI setting or R18 permission takes effect.
 */
package com.welmelio.home.widget.RankingModeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welmelio.home.R;
import com.welmelio.home.client.setting.Settings;
import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.illust.RankingMode;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankingModeView extends LinearLayout {

    private CommonTabLayout slidingTabLayout;
    private ViewPager viewPager;

    public interface RankingModeSelectedListener {
        void onRankingModeSelected(RankingModeView modeView, RankingMode mode);
    }

    /**
     * Text-only tab entry. Both icon getters return 0, so each tab carries just its title.
     */
    public class TabEntity implements CustomTabEntity {

        public String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    /**
     * Kept across rebuilds. setupAdapter only appends to it, so it must be emptied before each
     * rebuild after the first.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Stays null until set. A mode picked before then is dropped, not queued.
     */
    private RankingModeSelectedListener rankingModeSelectedListener;

    public RankingModeView(Context context) {
        super(context);
        setupRankingModeView(context);
    }

    public RankingModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRankingModeView(context);
    }

    public RankingModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRankingModeView(context);
    }

    public RankingModeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupRankingModeView(context);
    }

    public void setRankingModeSelectedListener(RankingModeSelectedListener rankingModeSelectedListener) {
        this.rankingModeSelectedListener = rankingModeSelectedListener;
    }

    /**
     * Inflation must come first, or both findViewById calls find nothing. setupEvent runs only
     * here, so the pager and tab listeners are added once, not once per rebuild.
     */
    private void setupRankingModeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ranking_mode_view, this, true);
        slidingTabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.rank_view_pager);
        setupAdapter();
        setupEvent();
    }

    /**
     * Without the clear, a rebuild would append a second set of titles after the old ones.
     */
    public void updateContent() {
        tabEntities.clear();
        setupAdapter();
    }

    private void setupAdapter() {
        // The context must be an AppCompatActivity, or this cast throws.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        List<RankingModeTypeView> views = new ArrayList<>(4);
        // Read once per rebuild, so every page built in this pass uses the same AI setting. The
        // manga modes do not take it.
        boolean showAIContent = Settings.getShowAi();
        List<String> titles = new ArrayList<>(4);
        titles.add(activity.getString(R.string.comprehensive));
        titles.add(activity.getString(R.string.illust));
        titles.add(activity.getString(R.string.manga));
        // The same check decides whether the R18 page exists below. With permission there are 4
        // titles and 4 pages; without it there are 3 of each.
        if (Authorize.canShowR18Content(activity)) {
            titles.add(activity.getString(R.string.r18));
        }
        RankingModeTypeView normalView = new RankingModeTypeView(activity);
        normalView.setRankingModes(
                Arrays.asList(RankingMode.normalSynthesisTypes(showAIContent)));
        setRankingModeTypeViewSelectListener(normalView);
        views.add(normalView);
        RankingModeTypeView illustView = new RankingModeTypeView(activity);
        illustView.setRankingModes(
                Arrays.asList(RankingMode.illustTypes(showAIContent)));
        setRankingModeTypeViewSelectListener(illustView);
        views.add(illustView);
        RankingModeTypeView mangaView = new RankingModeTypeView(activity);
        mangaView.setRankingModes(
                Arrays.asList(RankingMode.mangaTypes()));
        setRankingModeTypeViewSelectListener(mangaView);
        views.add(mangaView);
        if (Authorize.canShowR18Content(activity)) {
            RankingModeTypeView r18View = new RankingModeTypeView(activity);
            r18View.setRankingModes(
                    Arrays.asList(RankingMode.R18Types(showAIContent)));
            setRankingModeTypeViewSelectListener(r18View);
            views.add(r18View);
        }
        // Replacing the adapter drops the old pages; their listeners go with them.
        RankingModeTypePageAdapter adapter = new RankingModeTypePageAdapter(views);
        viewPager.setAdapter(adapter);
        // Titles and pages are added in the same order, so tab i names page i. For example, tab 2
        // is the manga page.
        for (int i = 0; i < titles.size(); i++) {
            tabEntities.add(new TabEntity(titles.get(i)));
        }
        slidingTabLayout.setTabData(tabEntities);
    }

    private void setRankingModeTypeViewSelectListener(RankingModeTypeView view) {
        view.setRankingModeOnSelectListener((modeView, mode) -> {
            // The field is read when a mode is picked, not when the page is built. So a listener
            // set after construction still gets events.
            RankingModeSelectedListener listener = rankingModeSelectedListener;
            if (listener != null) {
                listener.onRankingModeSelected(this, mode);
            }
        });
    }

    private void setupEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to another page moves the highlighted tab to match.
                slidingTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click scrolls the pager to that page with animation. onPageSelected then
                // sets the same tab again.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
