/*
 * A header view for the find screen. It inflates its own layout and hooks up four buttons that
 * each open another activity. It also hooks up two follow toggles that restyle each other and
 * report the chosen Restrict level through a listener. The restrict field is the only state the
 * click handlers share. Callers reach the spotlight carousel and the today-update text through
 * getters and fill them themselves.
 */
package com.welmelio.home.client.finding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmelio.home.R;
import com.welmelio.home.client.finding.carousel.SpotlightCarouselView;
import com.welmelio.pixivhelper.Restrict;

public class FindHeaderView extends LinearLayout {
    /**
     * Holds the current follow level. It starts as Restrict.pub before any tap, and each follow
     * toggle overwrites it before calling the listener.
     */
    private Restrict restrict = Restrict.pub;
    /**
     * May stay null until setListener is called. The toggles still restyle the text and update
     * restrict, so a listener attached later will not learn of earlier taps.
     */
    private FindHeaderViewListener listener;
    private SpotlightCarouselView spotlightCarouselView;
    private LinearLayout spotlightButton;
    private LinearLayout everydayButton;
    private LinearLayout recommendUserButton;
    private LinearLayout latestButton;
    private TextView followButton;
    private TextView followPrivateButton;
    private TextView todayUpdateTextView;

    public FindHeaderView(Context context) {
        super(context);
        initialize(context, null);
    }

    public FindHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public FindHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public void setListener(FindHeaderViewListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors run this. The layout is inflated with attachToRoot set to true, so
     * its children belong to this LinearLayout, which is why findViewById on this view finds them
     * straight away.
     */
    private void initialize(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_find_header_view, this, true);
        spotlightCarouselView = findViewById(R.id.spotlight_carousel_view);
        spotlightButton = findViewById(R.id.spotlight_button);
        // Each navigation handler casts the constructing context to Activity only at click time
        // and starts one fixed screen with an explicit intent.
        spotlightButton.setOnClickListener((sender) -> {
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.startActivity(new Intent(activity, SpotlightListActivity.class));
            }
        });
        everydayButton = findViewById(R.id.every_day_button);
        everydayButton.setOnClickListener((sender) -> {
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.startActivity(new Intent(activity, EveryTagActivity.class));
            }
        });
        recommendUserButton = findViewById(R.id.recommend_user_button);
        recommendUserButton.setOnClickListener((sender) -> {
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.startActivity(new Intent(activity, RecommendUserListActivity.class));
            }
        });
        latestButton = findViewById(R.id.latest_button);
        latestButton.setOnClickListener((sender) -> {
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.startActivity(new Intent(activity, LatestGalleryActivity.class));
            }
        });
        followButton = findViewById(R.id.follow);
        // This handler uses followPrivateButton, which is only assigned further down. That works
        // because the handler can run only after initialize has returned. The sizes come from
        // getDimensionPixelSize, which already returns pixels, so COMPLEX_UNIT_PX stops them from
        // being scaled a second time.
        followButton.setOnClickListener((sender) -> {
            followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_huge));
            followButton.setTextColor(context.getColor(R.color.primary_text_color));
            followPrivateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_normal));
            followPrivateButton.setTextColor(context.getColor(R.color.text_color_light));
            restrict = Restrict.pub;
            // Inside the lambda, this is the FindHeaderView itself, so the listener receives the
            // header view and not the tapped TextView.
            if (listener != null) {
                listener.changeFollowLevel(this, restrict);
            }
        });
        followPrivateButton = findViewById(R.id.follow_private);
        // Mirrors the public toggle: it enlarges and darkens this text, shrinks and lightens the
        // other, and sets Restrict.pri. Tapping the already-selected toggle calls the listener
        // again with the same level.
        followPrivateButton.setOnClickListener((sender) -> {
            followPrivateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_huge));
            followPrivateButton.setTextColor(context.getColor(R.color.primary_text_color));
            followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_normal));
            followButton.setTextColor(context.getColor(R.color.text_color_light));
            restrict = Restrict.pri;
            if (listener != null) {
                listener.changeFollowLevel(this, restrict);
            }
        });
        todayUpdateTextView = findViewById(R.id.today_update);
    }

    /**
     * Returns the carousel as found in the layout; this class never puts data into it.
     */
    public SpotlightCarouselView getSpotlightCarouselView() {
        return spotlightCarouselView;
    }

    public TextView getTodayUpdateTextView() {
        return todayUpdateTextView;
    }

    public interface FindHeaderViewListener {
        void changeFollowLevel(FindHeaderView view, Restrict restrict);
    }
}
