/*
 * Plays one rewarded ad, video or static, inside a constraint-based AdView, and drives its reward,
 * tracking, click and end-screen logic. builder() collects the activity, ad data, slot, mute
 * state, callback, position type and index; the constructor then derives reward and skip times,
 * picks a RewardLayoutType, and builds and places the player, action card, controls and optional
 * slide hot zone. Player callbacks feed onPlayStart, onProgress and applyEndLayout, which share
 * the started, clicked, ended and played-second state. Atomic flags make the impression,
 * pre-incentive and reward reports fire at most once each. All taps and swipes end in handleClick,
 * which tracks the click and hands it to AdClickHandler and the callback; destroy releases timers,
 * dialog, player, controller and card.
 */
package com.norvabex.sspsdk.reward;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.button.QyAdLogoView;
import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.component.interaction.SlideGuideView;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdEventKeys;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.RewardLayoutType;
import com.norvabex.sspsdk.core.handler.AdClickHandler;
import com.norvabex.sspsdk.core.handler.AdTimer;
import com.norvabex.sspsdk.core.model.AdConfig;
import com.norvabex.sspsdk.core.model.AdData;
import com.norvabex.sspsdk.core.tracking.AdEventTracker;
import com.norvabex.sspsdk.core.tracking.RiskManager;
import com.norvabex.sspsdk.core.tracking.TrackingType;
import com.norvabex.sspsdk.core.view.AdClickInfo;
import com.norvabex.sspsdk.core.view.AdView;
import com.norvabex.sspsdk.media.player.AdPlayerView;
import com.norvabex.sspsdk.media.player.PlayerListener;
import com.norvabex.sspsdk.ssp.callback.AdInteractionCallback;
import com.norvabex.sspsdk.util.Logger2;
import com.norvabex.sspsdk.util.ScreenUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One OnClickListener instance serves the root view, mute button, card, download button and index
 * label; onClick tells them apart by view id, so each of those ids must stay unique within this
 * view.
 */
public class RewardView extends AdView implements View.OnClickListener {
    /**
     * The timed interaction currently on screen, created by handleProgressAction; the previous one
     * is destroyed before a new one is assigned, and a showing controller of type 1 blocks
     * resumePlayer and resumeTrueViewTimer.
     */
    private InteractionController playerController;
    /**
     * Created in initViews for both video and static ads; static ads still get a player view but
     * use trueViewTimer for timing.
     */
    AdPlayerView playerView;
    private CountDownButton countDownButton;
    private ImageView muteButton;
    ActionCardView cardView;
    private SlideGuideView slideView;
    private TextView slideDescView;
    private QyAdLogoView adLogoView;
    private ProgressBar progressBar;
    private TextView adIndexView;
    private QYExitDialog exitDialog;

    final Activity activity;
    final AdData adData;
    private final AdConfig adConfig;
    private final QyAdSlot adSlot;
    final AdInteractionCallback callback;

    /**
     * Mirrors the mute icon; the builder value overrides this default in the constructor.
     */
    private boolean muted = false; // 默认开始播放是非静音模式。
    private boolean isPaused = false; //当前是否手动暂停状态。
    private boolean started = false; //当前是否已经 start 过，start 之后才可以交互。
    private boolean clicked = false; // 是否已经点击过。
    /**
     * Set with compareAndSet so reportPreIncentive sends its event and callback at most once, even
     * if progress and a click both reach it.
     */
    private final AtomicBoolean preIncentiveSent = new AtomicBoolean(false);
    /**
     * Guards reportReward so onRewardVerify fires at most once across progress, click, completion
     * and error paths; handleBack also reads it to decide whether the last ad may close directly.
     */
    private final AtomicBoolean rewardSent = new AtomicBoolean(false);
    /**
     * Flipped only by applyEndLayout; once true, setViewsVisibility ignores VISIBLE requests and
     * resumePlayer stops resuming playback.
     */
    public AtomicBoolean ended = new AtomicBoolean(false); // 标记视频是否播放完成。播放完成后开启结束的交互控件
    /**
     * Passed to RewardLayoutType.from together with video orientation and config style to choose
     * the layout.
     */
    final int adPosition;  // 激励广告类型
    private final int adIndex; // 多个激励广告之间顺序（从 1 开始）
    private final int adCount; // 多个激励广告总数

    /**
     * Milliseconds: the smaller of the reward time and the video duration, e.g. 15 s reward and a
     * 30000 ms video give 15000; handed to the countdown button.
     */
    private final int maxPlayTime;
    private final int rewardSeconds;
    private final int skipSeconds;
    /**
     * Only created for non-video ads and paused then set to null in destroy.
     */
    AdTimer trueViewTimer;

    private final RewardLayoutType layoutType;
    /**
     * Larger of the extra-config value (default 1) and the config value; 0 turns a tap anywhere
     * into a PLAYER click, 1 also makes the card clickable, and 2 forces the plain exit dialog
     * style.
     */
    final int interactiveStyle;

    /**
     * -999 marks no ACTION_DOWN yet; these are only copied into a click when touchPending is set.
     */
    private float touchStartX = -999;
    private float touchStartY = -999;
    private float touchLastX = -999;
    private float touchLastY = -999;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    /**
     * Set on every ACTION_DOWN and cleared by handleClick, so each touch sequence attaches its
     * coordinates to at most one click.
     */
    private boolean touchPending = false; // 标记 down 到 click 事件之间是否有 touch 事件

    /**
     * Second at which the last timed interaction was shown; -999 lets the first lookup pass the
     * two-second gap check in handleProgressAction.
     */
    private int lastPlayedSecond = -999;
    /**
     * Whole seconds played, truncated from the millisecond progress; handleClick compares it with
     * skipSeconds.
     */
    private int playedSeconds;
    /**
     * Timestamp of the last accepted tap, used for the 100 ms debounce in onClick.
     */
    private long lastClickTime = 0L;

    /**
     * Created in applyEndLayout to advance to the next ad after a delay; paused by onHide and
     * restarted by onShow.
     */
    private AdTimer skipTimer;
    /**
     * Set only after every release step succeeds, so a destroy that throws partway can be retried.
     */
    private boolean destroyed = false;
    protected final AtomicBoolean impressionSent = new AtomicBoolean(false);


    /**
     * Self-typed builder obtained from builder(); the setters return Builder<T>, so subclasses
     * chaining them get the base type back.
     */
    public static class Builder<T extends Builder<T>> {
        Activity activity;
        AdData adData;
        QyAdSlot adSlot;
        boolean mute;
        AdInteractionCallback callback;
        int type;
        int adIndex = 1;
        int adCount = 1;

        Builder() {

        }

        public Builder<T> setCallback(AdInteractionCallback adInteractionCallback) {
            callback = adInteractionCallback;
            return this;
        }

        public Builder<T> setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder<T> setAdData(AdData adData) {
            this.adData = adData;
            return this;
        }

        public Builder<T> setAdIndex(int adIndex, int adCount) {
            // Converts the caller's zero-based index to the one-based value shown in the label,
            // e.g. setAdIndex(2, 3) stores 3 of 3, which makes isLastAd true.
            this.adIndex = adIndex + 1; // 索引从 0 开始，转换显示用。
            this.adCount = adCount;
            return this;
        }

        public Builder<T> setMute(boolean state) {
            this.mute = state;
            return this;
        }

        public Builder<T> setType(int type) {
            this.type = type;
            return this;
        }

        public Builder<T> setSlot(QyAdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        /**
         * Every field is read from the builder in the constructor, so activity, adData and
         * callback should be set before build.
         */
        public RewardView build() {
            return new RewardView(this);
        }
    }

    /**
     * Fields are assigned before any view is built because initViews reads muted, adIndex and
     * adCount; initCardView must precede layoutViews, which adds and constrains the card, and
     * setupClickListeners runs last because it needs the card and its download button in the
     * hierarchy.
     */
    RewardView(Builder<?> builder) {
        super(builder.activity);
        setId(R.id.qy_trueview_view);
        setBackgroundColor(Color.BLACK);

        activity = builder.activity;
        adData = builder.adData;
        muted = builder.mute;
        adSlot = builder.adSlot;
        callback = builder.callback;
        adPosition = builder.type;
        adIndex = builder.adIndex;
        adCount = builder.adCount;
        rewardSeconds = adData.getRewardTime();
        skipSeconds = adData.getSkipTime();
        // Reward time is in seconds and video duration in milliseconds, hence the multiply by 1000
        // before taking the minimum.
        maxPlayTime = Math.min(rewardSeconds * 1000, adData.getVideoDuration());
        adConfig = adData.getConfig();

        // On tablets both branches produce the large-screen action card layout, so video
        // orientation and config style do not change it there.
        if (ScreenUtils2.isTablet(activity)) { // 平板展示大屏效果卡片样式
            layoutType = adData.isVerticalVideo() ? RewardLayoutType.QY_REWARD_LARGE_SCREEN_ACTION_CARD : RewardLayoutType.QY_REWARD_LARGE_SCREEN_ACTION_CARD;
        } else {
            layoutType = RewardLayoutType.from(adPosition, adData.isVerticalVideo(), adConfig.layoutStyle);
        }
        // A missing extra-config value counts as 1, so the result is at least 1 unless the extra
        // config explicitly holds 0; e.g. extra 0 with config 2 gives 2.
        interactiveStyle = Math.max(adData.getExtraConfig().optInt("interactiveStyle", 1), adConfig.interactiveStyle);

        initViews();
        initCardView();
        layoutViews(layoutType);
        initSlideView();

        // Keeps the screen from sleeping while the ad is shown.
        setKeepScreenOn(true); // 激励广告展示时屏幕保持点亮，不息屏
        setupClickListeners();
    }

    /**
     * 未手动暂停、未结束且没有类型 1 的互动组件展示时恢复播放
     */
    static void resumePlayer(RewardView rewardView) {
        // A manual pause (isPaused) or an ended ad keeps the player stopped.
        if (rewardView.playerView != null && !rewardView.ended.get() && !rewardView.isPaused) {
            InteractionController controller = rewardView.playerController;
            // Playback also waits for the first start and for window focus, so it never resumes
            // before the video has begun or while the app is in the background.
            if ((controller == null || !controller.isShowing() || rewardView.playerController.getType() != 1)
                    && rewardView.started && rewardView.hasWindowFocus()) {
                rewardView.playerView.resume();
            }
        }
    }

    /**
     * 没有类型 1 的互动组件展示时恢复非视频广告的计时
     */
    static void resumeTrueViewTimer(RewardView rewardView) {
        // Same focus and interaction rule as resumePlayer, but for the static-ad timer, which has
        // no started or ended check.
        if (rewardView.trueViewTimer != null) {
            InteractionController controller = rewardView.playerController;
            if ((controller == null || !controller.isShowing() || rewardView.playerController.getType() != 1)
                    && rewardView.hasWindowFocus()) {
                rewardView.trueViewTimer.resume();
            }
        }
    }

    /**
     * Receives position and duration in milliseconds from playerListener on each progress tick and
     * fans out to the countdown, progress bar, reward, pre-incentive, tracker and timed
     * interactions.
     */
    static void onProgress(RewardView rewardView, int progress, int duration) {
        rewardView.countDownButton.updateProgress(progress);
        rewardView.playedSeconds = progress / 1000;
        int bias = 10;
        // Integer percentage with a small bias, e.g. progress 4500 of 15000 gives (450000 + 10) /
        // 15000 = 30; animateProgress caps it at 100.
        rewardView.animateProgress(true, (progress * 100 + bias) / duration);

        // 在第 X 秒时触发激励
        if (rewardView.playedSeconds >= rewardView.rewardSeconds) {
            rewardView.reportReward();
        }
        // 在「激励」前一段时间触发「preIncentive」
        if (rewardView.adData.getPreIncentiveMode() == 1) {
            // The advance time is subtracted from the reward point in milliseconds, e.g. a 15 s
            // reward with 3000 advance fires at progress 12000 or later.
            if (progress >= rewardView.rewardSeconds * 1000 - rewardView.adData.getPreIncentiveAdvanceTime()) {
                rewardView.reportPreIncentive();
            }
        }
        AdEventTracker.getInstance().trackProgress(rewardView.adData, progress);
        // 已点击且没有跳过时间时，不再处理定时配置。
        if (!rewardView.clicked || rewardView.skipSeconds > 0) {
            rewardView.handleProgressAction(rewardView.playedSeconds);
        }
    }

    /**
     * adIndex is one-based after setAdIndex, so equality with adCount marks the final ad in a
     * sequence.
     */
    final boolean isLastAd() {
        return adIndex == adCount;
    }

    /**
     * Raises the countdown, progress bar and index label above the card and player, which the end
     * layout may have moved or animated over them.
     */
    static void bringViewsToFront(RewardView rewardView) {
        rewardView.countDownButton.bringToFront();
        if (rewardView.progressBar != null) {
            rewardView.progressBar.bringToFront();
        }
        if (rewardView.adIndexView != null) {
            rewardView.adIndexView.bringToFront();
        }
    }

    protected void onReady() {
        // 子类重写实现
    }

    /**
     * Tracks the incentive-task event, then hands the pre-verification data to the callback;
     * amount is included only when positive and message only when non-empty.
     */
    private void reportPreIncentive() {
        if (preIncentiveSent.compareAndSet(false, true)) {
            AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_INCENTIVETASK, null);
            Map<String, String> attachments = new HashMap<>();
            attachments.put("verifyType", "pre");
            attachments.put("checkInfo", adData.getTrackingInfo(TrackingType.TRACKING_INCENTIVETASK));
            attachments.put("impressionId", adData.getImpressionId());
            if (adData.getRewardAmount() > 0) {
                attachments.put("rewardAmount", adData.getRewardAmount() + "");
            }
            if (!TextUtils.isEmpty(adData.getRewardMessage())) {
                attachments.put("rewardMsg", adData.getRewardMessage());
            }
            attachments.put("risk", RiskManager.getInstance().getRiskInfo());
            callback.onPreRewardVerify(attachments);
        }
    }

    /**
     * Sends the real verification; the identifiers and check info are added only in pre-incentive
     * mode 1, so both verifications can be matched by impression id.
     */
    private void reportReward() {
        if (rewardSent.compareAndSet(false, true)) {
            Map<String, String> attachments = new HashMap<>();
            attachments.put("verifyType", "real");
            attachments.put("risk", RiskManager.getInstance().getRiskInfo());
            if (adData.getPreIncentiveMode() == 1) {
                attachments.put("impressionId", adData.getImpressionId());
                attachments.put("videoId", adSlot.getVideoId());
                attachments.put("albumId", adSlot.getAlbumId());
                attachments.put("checkInfo", adData.getTrackingInfo(TrackingType.TRACKING_INCENTIVETASK));
            }
            if (adData.getRewardAmount() > 0) {
                attachments.put("rewardAmount", adData.getRewardAmount() + "");
            }
            if (!TextUtils.isEmpty(adData.getRewardMessage())) {
                attachments.put("rewardMsg", adData.getRewardMessage());
            }
            callback.onRewardVerify(attachments);
            // Lets the countdown button switch to its rewarded state right after the callback.
            countDownButton.onRewarded();
        }
    }

    /**
     * Records touch positions before children handle the event, so handleClick can attach the down
     * point, last point and raw screen point; always delegates to super and so never consumes the
     * event itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPending = true;
            touchStartX = event.getX();
            touchStartY = event.getY();
            touchLastX = event.getX();
            touchLastY = event.getY();
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            touchLastX = event.getX();
            touchLastY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 销毁当前 View
     */
    public void destroy() {
        try {
            if (destroyed) {
                return;
            }
            if (trueViewTimer != null) {
                trueViewTimer.pause();
                trueViewTimer = null;
            }
            if (skipTimer != null) {
                skipTimer.pause();
                skipTimer = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
            if (playerView != null) {
                playerView.release();
            }
            if (playerController != null) {
                playerController.destroy();
            }
            if (cardView != null) {
                cardView.destroy();
            }
            destroyed = true;
        } catch (Exception e) {
            Logger2.error("ssp_reward", adData, " destroy error", e);
        }
    }

    @Override
    public void onClick(View v) {
        // 过滤 100ms 内的重复点击
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 100) {
            return;
        }
        lastClickTime = now;

        int viewId = v.getId();
        if (viewId == R.id.qy_trueview_view) {
            // With style 0 the whole view acts as the ad; otherwise a tap on a video toggles pause
            // and stores the result so resumePlayer does not undo a manual pause.
            if (interactiveStyle == 0) {
                AdClickInfo.AdClickInfoBuilder infoBuilder = new AdClickInfo.AdClickInfoBuilder().setView(v).setClickArea(ClickArea.PLAYER).setViewCoordinate(ViewUtils.getViewCoordinate(v));
                handleClick(infoBuilder.build());
            } else if (adData.isVideo()) {
                isPaused = playerView.togglePause();
            }
        } else if (viewId == R.id.qy_video_voice_img) {
            if (muted) {
                unmute();
            } else {
                mute();
            }
        } else if (viewId == R.id.qy_card_view) {
            AdClickInfo.AdClickInfoBuilder infoBuilder = new AdClickInfo.AdClickInfoBuilder().setView(v).setClickArea(ClickArea.CARD).setViewCoordinate(ViewUtils.getViewCoordinate(v));
            handleClick(infoBuilder.build());
        } else if (viewId == R.id.qy_card_download_btn) {
            // Immersive cards and ActionCard buttons report ACTION_BUTTON, other cards
            // DOWNLOAD_BUTTON.
            AdClickInfo.AdClickInfoBuilder infoBuilder = new AdClickInfo.AdClickInfoBuilder().setView(v).setClickArea(adData.isImmersiveCard() || cardView instanceof ActionCard ? ClickArea.ACTION_BUTTON : ClickArea.DOWNLOAD_BUTTON).setViewCoordinate(ViewUtils.getViewCoordinate(v));
            handleClick(infoBuilder.build());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cardView == null || !cardView.onBackPressed()) {
                if ("0".equals(adData.getExtraConfig().optString("canGoBack", "0"))) {
                    return true;
                }
                handleBack();
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Subtracts one to estimate the volume after this press, e.g. volume 1 becomes 0 and
            // mutes, volume 3 becomes 2 and unmutes; the key still goes on to super.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) -1;
            if (currentVolume > 0) {
                unmute();
            } else {
                mute();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            unmute();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 半屏被压缩时的尺寸变化效果
     * @param widthMeasureSpec 宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_PORTRAIT_ACTION_CARD ||
                layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_PORTRAIT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width <= 0 || height <= 0) {
                return;
            }
            if ((float) height / (float) width < 16.0 / 9) {
                LayoutParams layoutParams = (LayoutParams) playerView.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 适配视频在前后台的暂停和播放
     *
     * @param hasWindowFocus 是否在前台
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (null != playerController) {
            if (hasWindowFocus) {
                playerController.resume();
            } else {
                playerController.pause();
            }
        }
        if (cardView != null) {
            if (!hasWindowFocus) {
                cardView.pauseAnimation();
            } else {
                playCardIfFocused();
            }
        }
    }

    /**
     * The download button is found by id inside the card, so the card must already be added; the
     * card itself only becomes clickable for interactive style 1.
     */
    protected void setupClickListeners() {
        View btn = findViewById(R.id.qy_card_download_btn);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        setOnClickListener(this);
        if (interactiveStyle == 1) {
            cardView.setOnClickListener(this);
        }
    }

    /**
     * playerView and muteButton are always created in initViews, so mute and unmute need no null
     * checks once constructed.
     */
    public void mute() {
        playerView.setMute(true);
        muteButton.setImageResource(R.drawable.qy_ic_player_mute);
        muted = true;
    }

    public void unmute() {
        playerView.setMute(false);
        muteButton.setImageResource(R.drawable.qy_ic_player_unmute);
        muted = false;
    }

    /**
     * After the ad ends, requests to show are ignored so the slide hint and mute button stay
     * hidden on the end screen; the mute button is only touched once playback has started.
     */
    final void setViewsVisibility(int visibility) {
        if (ended.get() && visibility == View.VISIBLE) {
            return;
        }
        if (muteButton != null && started) {
            muteButton.setVisibility(visibility);
        }
        if (slideView != null) {
            slideView.setVisibility(visibility);
        }
        if (slideDescView != null) {
            slideDescView.setVisibility(visibility);
        }
    }

    /**
     * On the last ad with the reward already sent, Back closes immediately; otherwise one exit
     * dialog is created lazily and reused for later presses.
     */
    final void handleBack() {
        if (isLastAd() && rewardSent.get()) {
            callback.onAdClose();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new QYExitDialog(activity);
            // Style 1 only when the ad asks for a non-zero dialog style and interactive style is
            // not 2.
            exitDialog.setStyle(adData.getExitDialogStyle() != 0 && interactiveStyle != 2 ? 1 : 0);
            exitDialog.setAdData(adData);
            exitDialog.setListener(new ExitDialogListener(this));
        }
        exitDialog.show();
    }

    /**
     * Auto-open layouts get ActionCard, every other layout DefaultActionCard; the id set here is
     * what layout constraints and onClick refer to.
     */
    private void initCardView() {
        if (layoutType == RewardLayoutType.QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN ||
                layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN) {
            cardView = new ActionCard(activity, adData, adConfig);
        } else {
            cardView = new DefaultActionCard(activity, adData, adConfig);
        }

        cardView.setId(R.id.qy_card_view);
        // The anonymous listener overrides nothing, so the card's default listener behaviour
        // applies.
        cardView.setCardListener(new ActionCardView.CardListener() {
        });
    }


    /**
     * Switches to the end screen; the compareAndSet on ended lets only the first call run the
     * body, while reportImpression below still runs on every call and is itself once-only.
     */
    static void applyEndLayout(RewardView rewardView) {
        // 防止多次调用导致的错乱
        if (rewardView.ended.compareAndSet(false, true)) {
            // Order matters: the player is released and controls hidden before the card is told
            // the video ended, then the controller is destroyed, the progress filled to 100 and
            // the countdown marked finished.
            if (rewardView.playerView != null) {
                rewardView.playerView.release();
            }
            rewardView.setViewsVisibility(View.INVISIBLE);
            rewardView.cardView.onVideoEnd();
            if (rewardView.playerController != null) {
                rewardView.playerController.destroy();
            }
            rewardView.animateProgress(true, 100);
            rewardView.countDownButton.showFinished();
            rewardView.cardView.setBackgroundColor(Color.WHITE);

            // 按布局类型的序号切换结束页卡片样式
            switch (rewardView.layoutType.ordinal()) {
                case 0:
                case 5:
                case 10:
                case 11: {
                    // Card is placed just below the root view with height from the 375:457 ratio,
                    // then animated upward into view.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    layoutParams.topToBottom = R.id.qy_trueview_view;
                    layoutParams.leftToLeft = R.id.qy_trueview_view;
                    layoutParams.rightToRight = R.id.qy_trueview_view;
                    layoutParams.dimensionRatio = "H,375:457";
                    rewardView.cardView.setLayoutParams(layoutParams);
                    ScreenUtils2.setRoundCorner(rewardView.cardView, ScreenUtils2.dp2px(rewardView.activity, 0.0f));
                    rewardView.cardView.getBackground().setAlpha(240);
                    rewardView.cardView.updateState(View.GONE, rewardView.layoutType);
                    rewardView.cardView.setTranslationX(0);
                    rewardView.cardView.setTranslationY(0);
                    // Pixels, e.g. screen height 2340 and width 1080 give -(2340 + 1080 / 0.82) /
                    // 2, about -1828.5.
                    float translation = -(ScreenUtils2.getRealScreenHeight(rewardView.getContext()) + rewardView.getWidth() / 0.82f) / 2;
                    ViewAnimator.animate(rewardView.cardView, "translationY", 0, translation, 500L);
                    break;
                }
                case 1: {
                    // Card fills the space from the bottom of the player to the bottom of the view
                    // once the player is re-constrained below.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    layoutParams.topToBottom = R.id.qy_trueview_player;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    rewardView.cardView.setLayoutParams(layoutParams);
                    // 设置卡片最终要去的位置
                    rewardView.cardView.updateState(View.GONE, rewardView.layoutType);
                    // 修改当前 rewardView 布局，使用 transition 过渡动画查看
                    ConstraintSet set = new ConstraintSet();
                    set.clone(rewardView);
                    set.clear(R.id.qy_trueview_player);
                    set.constrainWidth(R.id.qy_trueview_player, ScreenUtils2.getScreenWidth(rewardView.activity));
                    set.constrainHeight(R.id.qy_trueview_player, ScreenUtils2.getScreenWidth(rewardView.activity) * 9 / 16);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.TOP, rewardView.getId(), ConstraintSet.TOP);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.LEFT, rewardView.getId(), ConstraintSet.LEFT);
                    set.connect(R.id.qy_trueview_player, ConstraintSet.RIGHT, rewardView.getId(), ConstraintSet.RIGHT);
                    set.setDimensionRatio(R.id.qy_trueview_player, "H,16:9");
                    set.applyTo(rewardView);

                    // 过渡动画结束后显示卡片
                    rewardView.cardView.setAlpha(0);
                    AutoTransition transition = new AutoTransition();
                    transition.setDuration(500);
                    transition.addTarget(R.id.qy_trueview_player);
                    transition.addListener(new CardTransitionListener(rewardView));
                    TransitionManager.beginDelayedTransition(rewardView, transition);
                    break;
                }
                case 2:
                case 3: {
                    // A 307 dp card is attached off the right edge, limited to 375 dp high with 4
                    // dp vertical margins, then slid left by its own width over 500 ms.
                    LayoutParams layoutParams = new LayoutParams(ScreenUtils2.dp2px(rewardView.activity, 307f), 0);
                    layoutParams.leftToRight = R.id.qy_trueview_view;
                    layoutParams.topToTop = R.id.qy_trueview_view;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    layoutParams.matchConstraintMaxHeight = ScreenUtils2.dp2px(rewardView.activity, 375.0f);
                    layoutParams.setMargins(0, ScreenUtils2.dp2px(rewardView.activity, 4f), 0, ScreenUtils2.dp2px(rewardView.activity, 4f));
                    rewardView.cardView.getBackground().setAlpha(240);
                    rewardView.cardView.setLayoutParams(layoutParams);
                    rewardView.cardView.updateState(View.GONE, rewardView.layoutType);
                    rewardView.cardView.setTranslationX(0);
                    rewardView.cardView.setTranslationY(0);
                    ViewAnimator.animate(rewardView.cardView, "translationX", 0, -ScreenUtils2.dp2px(rewardView.activity, 307f), 500L);
                    break;
                }
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    // These layouts keep their card position and only switch its state.
                    rewardView.cardView.updateState(View.GONE, rewardView.layoutType);
                    break;
                case 12: {
                    // Full-size card with the dialog background colour, replacing the white set
                    // above.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    rewardView.cardView.setLayoutParams(layoutParams);
                    rewardView.cardView.setBackgroundColor(ContextCompat.getColor(rewardView.activity, R.color.qy_dialog_bg));
                    rewardView.cardView.updateState(View.GONE, rewardView.layoutType);
                    rewardView.cardView.setTranslationX(0);
                    break;
                }
                default:
                    break;
            }
            // -1 asks for the end-screen action and card show time; with -1 the interaction state
            // stays -1.
            rewardView.handleProgressAction(-1);
            // Only non-last ads auto-advance; the delay is configured in seconds, e.g. 3 becomes
            // 3000 ms for the SkipTimer.
            if (!rewardView.isLastAd() && rewardView.adData.getConfig().nextAdDelay > 0) {
                long delay = rewardView.adData.getConfig().nextAdDelay * 1000L;
                rewardView.skipTimer = new SkipTimer(rewardView, delay, delay);
                rewardView.skipTimer.start();
            }
            bringViewsToFront(rewardView);
        }
        // Ensures an impression is sent even when the ad ends before playback ever started.
        rewardView.reportImpression();
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    /**
     * Video ads get the full playerListener; static ads only get the start callback and rely on
     * TrueViewTimer with the show duration for timing.
     */
    public void initViews() {
        if (adData.isVideo()) {
            playerView = AdPlayerView.create(activity, adData, adSlot, true, true, true, 0.1f, playerListener);
        } else {
            playerView = AdPlayerView.create(activity, adData, adSlot, true, false, false, 0.1f, playerStartListener);
            trueViewTimer = new TrueViewTimer(this, adData.getShowDuration());
        }
        playerView.setId(R.id.qy_trueview_player);
        playerView.setBackgroundColor(Color.BLACK);

        // 静音控制按钮
        muteButton = new ImageView(activity);
        muteButton.setId(R.id.qy_video_voice_img);
        // The icon reflects the initial mute state from the builder.
        muteButton.setImageResource(muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        muteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        muteButton.setOnClickListener(this);
        // Stays invisible until onPlayStart sets started and setViewsVisibility shows it.
        muteButton.setVisibility(View.INVISIBLE);
        muteButton.setForeground(ContextCompat.getDrawable(activity, R.drawable.qy_fg_2dp_stroke_round_white));

        // 倒计时按钮
        countDownButton = new CountDownButton(activity, null, 0);
        countDownButton.setId(R.id.qy_count_down_btn);
        countDownButton.bind(adData, adSlot, isLastAd(), maxPlayTime);
        countDownButton.setListener(new RewardCountDownListener(this));

        adLogoView = new QyAdLogoView(activity);
        adLogoView.setId(R.id.qy_ad_badge);
        adLogoView.setTextSize(ScreenUtils2.dp2px(activity, 3.0f));
        adLogoView.setLogoInfo(adData.needAdBadge(), adData.getDspLogo(), adData.getDspName());

        // Optional; every later use checks progressBar for null.
        if (adData.getConfig().showProgressBar) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setId(R.id.qy_trueview_progress);
            progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.qy_trueview_dw_btn_color)));
            progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.qy_trueview_dw_btn_color)));
            progressBar.setSecondaryProgressTintMode(PorterDuff.Mode.ADD);
        }

        // 多个激励广告时显示序号
        if (adCount > 1) {
            adIndexView = new TextView(activity);
            adIndexView.setId(R.id.qy_trueview_ad_index);
            adIndexView.setText(activity.getString(R.string.qy_ad_index_format, adIndex, adCount));
            adIndexView.setTextColor(Color.WHITE);
            adIndexView.setGravity(Gravity.CENTER);
            adIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            adIndexView.setIncludeFontPadding(false);
            adIndexView.setBackground(getResources().getDrawable(R.drawable.qy_text_corners_bg));
            adIndexView.setShadowLayer(1.5f, 0, 0, Color.BLACK);
            adIndexView.setPadding(ScreenUtils2.dp2px(getContext(), 12), ScreenUtils2.dp2px(getContext(), 6),
                    ScreenUtils2.dp2px(getContext(), 12), ScreenUtils2.dp2px(getContext(), 6));
            adIndexView.setOnClickListener(this);
        }
    }

    /**
     * Sends the impression with the view's screen coordinate and its size as "width_height", then
     * notifies onAdShow; whichever of onShow, onPlayStart or applyEndLayout runs first sends it.
     */
    protected void reportImpression() {
        if (impressionSent.compareAndSet(false, true)) {
            HashMap<String, String> params = new HashMap<>(4);
            params.put(AdEventKeys.KEY_VIEW_COORDINATE, ViewUtils.getViewCoordinate(this));
            params.put(AdEventKeys.KEY_AD_VIEW_RECT, getWidth() + "_" + getHeight());
            AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_IMPRESSION, params);
            callback.onAdShow();
        }
    }

    /**
     * started is set before setViewsVisibility because the mute button is only made visible once
     * started is true.
     */
    static void onPlayStart(RewardView rewardView) {
        rewardView.started = true;
        rewardView.setViewsVisibility(View.VISIBLE);
        rewardView.reportImpression();
        AdEventTracker.getInstance().track(rewardView.adData, AdEvent.AD_EVENT_START, null);
    }

    /**
     * Adds the player, optional gradient, card, mute button, index label, countdown, logo and
     * progress bar in that order; constraints may name ids of views added later, since
     * ConstraintLayout resolves them at layout time.
     */
    private void layoutViews(RewardLayoutType layoutType) {
        // add player，按布局类型的序号定位播放器
        LayoutParams layoutParams;
        AdPlayerView playerView = this.playerView;
        // Branches on the enum ordinal, so the player and card placement follow RewardLayoutType's
        // declaration order.
        switch (layoutType.ordinal()) {
            case 1: {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.topToTop = R.id.qy_trueview_view;
                layoutParams.bottomToBottom = R.id.qy_trueview_view;
                layoutParams.leftToLeft = R.id.qy_trueview_view;
                layoutParams.rightToRight = R.id.qy_trueview_view;
                layoutParams.dimensionRatio = "H,16:9";
                break;
            }
            case 4: {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.dimensionRatio = "H,16:9";
                layoutParams.topToTop = layoutParams.leftToLeft = R.id.qy_trueview_view;
                layoutParams.bottomToTop = R.id.qy_card_view;
                layoutParams.rightToRight = R.id.qy_trueview_view;
                break;
            }
            case 5:
            case 8:
            case 9: {
                // A 0x0 size fills the constraints: full width, from the top down to the card.
                layoutParams = new LayoutParams(0, 0);
                layoutParams.topToTop = layoutParams.leftToLeft = R.id.qy_trueview_view;
                layoutParams.bottomToTop = R.id.qy_card_view;
                layoutParams.rightToRight = R.id.qy_trueview_view;
                break;
            }
            case 6: {
                layoutParams = new LayoutParams(0, 0);
                layoutParams.leftToLeft = R.id.qy_trueview_view;
                layoutParams.topToTop = R.id.qy_trueview_view;
                layoutParams.bottomToBottom = R.id.qy_trueview_view;
                layoutParams.rightToLeft = R.id.qy_card_view;
                break;
            }
            case 7: {
                // Full height with width from a 9:16 ratio, placed left of the card.
                layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.dimensionRatio = "W,9:16";
                layoutParams.leftToLeft = R.id.qy_trueview_view;
                layoutParams.topToTop = R.id.qy_trueview_view;
                layoutParams.bottomToBottom = R.id.qy_trueview_view;
                layoutParams.rightToLeft = R.id.qy_card_view;
                break;
            }
            case 11: {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.topToTop = LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
                layoutParams.leftToLeft = LayoutParams.PARENT_ID;
                layoutParams.rightToRight = LayoutParams.PARENT_ID;
                layoutParams.dimensionRatio = "W,9:16";
                // Vertically centred with a bias toward the top, at 38% of the free space.
                layoutParams.verticalBias = 0.38f;
                break;
            }
            case 0:
            case 10: {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.dimensionRatio = "W,16:9";
                layoutParams.leftToLeft = LayoutParams.PARENT_ID;
                layoutParams.rightToRight = LayoutParams.PARENT_ID;
                layoutParams.topToTop = LayoutParams.PARENT_ID;
                layoutParams.verticalBias = 0F;
                break;
            }
            default: {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            }
        }
        addView(playerView, layoutParams);

        // add gradient overlay for LANDSCAPE_IN_LANDSCAPE and PORTRAIT_IN_LANDSCAPE
        if ((layoutType == RewardLayoutType.QY_REWARD_LANDSCAPE_IN_LANDSCAPE ||
                layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_LANDSCAPE) &&
                adData.isImmersiveCard()) {
            View gradientView = new View(activity);
            gradientView.setId(R.id.qy_trueview_gradient_overlay);

            // 底部渐变遮罩
            int[] colors = {0x0001050D, 0xB301050D};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradientView.setBackground(gradient);

            // 设置渐变的位置
            LayoutParams gradientParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight((Context) activity) / 2);
            gradientParams.bottomToBottom = LayoutParams.PARENT_ID;
            addView(gradientView, gradientParams);
        }

        // add card view，按布局类型的序号定位卡片
        int cardOrdinal = this.layoutType.ordinal();
        if (cardOrdinal != 12) {
            switch (cardOrdinal) {
                case 1: {
                    cardView.setBackgroundColor(Color.BLACK);
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    break;
                }
                case 2:
                case 3: {
                    // A 130 dp card starts below the view, spanning from the mute button to the
                    // countdown, and slides up 135 dp over 800 ms.
                    layoutParams = new LayoutParams(0, ScreenUtils2.dp2px(activity, 130));
                    layoutParams.topToBottom = R.id.qy_trueview_view;
                    layoutParams.rightToRight = R.id.qy_count_down_btn;
                    layoutParams.leftToLeft = R.id.qy_video_voice_img;
                    cardView.getBackground().setAlpha(240);
                    ViewAnimator.animate(cardView, "translationY", 0, -ScreenUtils2.dp2px(activity, 135f), 800L);
                    break;
                }
                case 4:
                case 5: {
                    layoutParams = new LayoutParams(0, 0);
                    layoutParams.rightToRight = layoutParams.leftToLeft = R.id.qy_trueview_view;
                    layoutParams.topToBottom = R.id.qy_trueview_player;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    break;
                }
                case 6:
                case 7: {
                    layoutParams = new LayoutParams(0, 0);
                    layoutParams.leftToRight = R.id.qy_trueview_player;
                    layoutParams.rightToRight = R.id.qy_trueview_view;
                    layoutParams.topToTop = R.id.qy_trueview_view;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    break;
                }
                case 8: {
                    // Height fills what remains under a 16:9 player, e.g. 2340 - 80 - 1080 * 9 /
                    // 16 = 2340 - 80 - 607 = 1653 px.
                    layoutParams = new LayoutParams(0, ScreenUtils2.getScreenHeight((Context) activity) - ScreenUtils2.getStatusBarHeight(activity) - ScreenUtils2.getScreenWidth(activity) * 9 / 16);
                    layoutParams.rightToRight = layoutParams.leftToLeft = R.id.qy_trueview_view;
                    layoutParams.topToBottom = R.id.qy_trueview_player;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    break;
                }
                case 9: {
                    // 40% of the screen height, e.g. 2340 gives 936 px, below the player.
                    layoutParams = new LayoutParams(0, ScreenUtils2.getScreenHeight((Context) activity) * 4 / 10);
                    layoutParams.rightToRight = layoutParams.leftToLeft = R.id.qy_trueview_view;
                    layoutParams.topToBottom = R.id.qy_trueview_player;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    break;
                }
                default: {
                    // Bottom-anchored card up to 420 dp wide with 16 dp side and 26 dp bottom
                    // margins, starting one screen width off the left edge and sliding in over 700
                    // ms.
                    layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftToLeft = R.id.qy_trueview_view;
                    layoutParams.rightToRight = R.id.qy_trueview_view;
                    layoutParams.bottomToBottom = R.id.qy_trueview_view;
                    layoutParams.matchConstraintMaxWidth = ScreenUtils2.dp2px(activity, 420);
                    layoutParams.leftMargin = ScreenUtils2.dp2px(activity, 16f);
                    layoutParams.rightMargin = ScreenUtils2.dp2px(activity, 16f);
                    layoutParams.bottomMargin = ScreenUtils2.dp2px(activity, 26f);
                    cardView.setTranslationX(-ScreenUtils2.getScreenWidth(activity));
                    // 卡片从左侧滑入
                    ViewAnimator.animate(cardView, "translationX", -ScreenUtils2.getScreenWidth(activity), 0, 700L);
                    break;
                }
            }
        } else {
            // Layout 12 places the card above the ad badge, right-aligned with the countdown,
            // sliding in from 430 dp to the right.
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.matchConstraintMaxWidth = ScreenUtils2.dp2px(activity, 420f);
            layoutParams.matchConstraintMinWidth = ScreenUtils2.dp2px(activity, 320f);
            layoutParams.bottomToTop = R.id.qy_ad_badge;
            layoutParams.rightToRight = R.id.qy_count_down_btn;
            cardView.getBackground().setAlpha(240);
            // 卡片从右侧滑入
            ViewAnimator.animate(cardView, "translationX", ScreenUtils2.dp2px(activity, 430), 0, 800L);
        }
        // The card starts invisible; showCard and end-screen updates change its state later.
        cardView.updateState(View.INVISIBLE, this.layoutType);

        addView(cardView, layoutParams);
        // The card was added after the player, so this layout raises the player back above it.
        if (layoutType == RewardLayoutType.QY_REWARD_LANDSCAPE_IN_PORTRAIT) {
            this.playerView.bringToFront();
        }

        // 静音控制按钮
        layoutParams = new LayoutParams(ScreenUtils2.dp2px(activity, 30), ScreenUtils2.dp2px(activity, 30));
        layoutParams.leftToLeft = R.id.qy_trueview_view;
        if (adCount > 1) {
            layoutParams.topToBottom = R.id.qy_trueview_ad_index;
            layoutParams.topMargin = ScreenUtils2.dp2px(activity, 12);
        } else {
            layoutParams.topToTop = R.id.qy_count_down_btn;
        }
        layoutParams.leftMargin = ScreenUtils2.dp2px(activity, 12);
        addView(muteButton, layoutParams);

        if (adIndexView != null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftToLeft = R.id.qy_video_voice_img;
            layoutParams.topToTop = R.id.qy_count_down_btn;
            addView(adIndexView, layoutParams);
        }

        // 倒计时按钮
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = R.id.qy_trueview_view;
        layoutParams.rightToRight = R.id.qy_trueview_view;
        layoutParams.rightMargin = ScreenUtils2.dp2px(activity, 12.0f);
        layoutParams.topMargin = ScreenUtils2.dp2px(activity, 12.0f);
        addView(countDownButton, layoutParams);

        // QyLogoView
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = R.id.qy_video_voice_img;
        layoutParams.bottomToBottom = R.id.qy_trueview_view;
        layoutParams.bottomMargin = ScreenUtils2.dp2px(activity, 8);
        addView(adLogoView, layoutParams);

        if (progressBar != null) {
            // 1 dp horizontal bar pinned to the top edge.
            layoutParams = new Constraints.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dp2px(activity, 1));
            layoutParams.topToTop = R.id.qy_trueview_view;
            addView(progressBar, layoutParams);
        }
    }

    /**
     * Looks up the timed interaction for this second and shows it, then checks the card show time;
     * -1 is the end-screen key.
     */
    private void handleProgressAction(int progressSecond) {
        int state = -1;
        // An action is shown at most once per two seconds, since progress ticks repeat the same
        // second, e.g. after showing at 5, ticks at 5 and 6 are skipped and 7 is checked.
        if (progressSecond == -1 || progressSecond - lastPlayedSecond >= 2) {
            Map<Integer, AdConfig.ProgressAction> progressActions = adConfig.progressActions;
            AdConfig.ProgressAction progressAction = progressActions != null ? progressActions.get(progressSecond) : null;
            if (progressAction != null) {
                if (progressSecond != -1) {
                    // State 1 means the skip point has been reached, 0 before it; the end key
                    // leaves it at -1.
                    if (skipSeconds > 0 && progressSecond >= skipSeconds) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                }
                // Any matching action destroys the previous controller; a type other than 1 or 3
                // then shows nothing new and leaves lastPlayedSecond unchanged.
                if (playerController != null) {
                    playerController.destroy();
                }
                InteractionListener actionListener = new InteractionListener(this);
                if (progressAction.type == 1) {
                    playerController = new CardInteraction(this, adData, state, adSlot.getInteractionParams(), progressAction, actionListener);
                    lastPlayedSecond = progressSecond;
                    playerController.show();
                } else if (progressAction.type == 3) {
                    playerController = new OverlayInteraction(this, adData, state, adSlot.getInteractionParams(), progressAction, actionListener);
                    lastPlayedSecond = progressSecond;
                    playerController.show();
                }
            }
        }

        // Checked on every call, outside the gap check; 0 means no card at this second.
        int cardShowTime = adConfig.getCardShowTime(progressSecond);
        if (cardShowTime != 0 && cardView != null) {
            cardView.showCard(cardShowTime);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Resumes the card animation only with window focus and no interaction on screen, so the two
     * are never animated together.
     */
    final void playCardIfFocused() {
        if (cardView == null || !hasWindowFocus()) {
            return;
        }
        if (playerController == null || !playerController.isShowing()) {
            cardView.resumeAnimation();
        }
    }

    /**
     * The slide hot zone exists only for slide types 3, 4 and 5 combined with the two action-card
     * or two landscape layouts.
     */
    void initSlideView() {
        if (adConfig.slideType == 3 ||
                adConfig.slideType == 4 ||
                adConfig.slideType == 5) {
            if (layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_PORTRAIT_ACTION_CARD ||
                    layoutType == RewardLayoutType.QY_REWARD_LANDSCAPE_IN_PORTRAIT_ACTION_CARD ||
                    layoutType == RewardLayoutType.QY_REWARD_LANDSCAPE_IN_LANDSCAPE ||
                    layoutType == RewardLayoutType.QY_REWARD_PORTRAIT_IN_LANDSCAPE) {
                // 热区
                slideView = new SlideGuideView(activity);
                slideView.setId(R.id.qy_card_slide_view);
                slideView.setVisibility(View.INVISIBLE);
                setOnTouchListener(new View.OnTouchListener() {
                    private float startX, startY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While the slide guide is hidden the listener returns false and the touch
                        // falls through to the normal click path.
                        if (slideView.getVisibility() != View.VISIBLE) {
                            startX = startY = 0;
                            return false;
                        }
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startX = event.getX();
                            startY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A swipe counts when the straight distance from down to up reaches
                            // slideDistance in dp, e.g. 50 dp at density 3 is 150 px, and a move
                            // of (90, 120) has length 150 and fires a SLIDE click.
                            if (PointF.length(event.getX() - startX, event.getY() - startY) >= ScreenUtils2.dp2px(activity, adConfig.slideDistance)) {
                                AdClickInfo.AdClickInfoBuilder infoBuilder = new AdClickInfo.AdClickInfoBuilder().setView(v).setClickArea(ClickArea.SLIDE).setViewCoordinate(ViewUtils.getViewCoordinate(v));
                                handleClick(infoBuilder.build());
                            }
                        }
                        // While the guide is visible every touch is consumed, so taps on the root
                        // view no longer reach onClick.
                        return true;
                    }
                });

                // 多方向滑动文案
                slideDescView = new TextView(activity);
                slideDescView.setId(R.id.qy_card_slide_desc);
                slideDescView.setText("多方向滑动");
                slideDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                slideDescView.setTextColor(Color.WHITE);
                slideDescView.setVisibility(View.INVISIBLE);

                LayoutParams params;
                // For landscape layouts the guide and text form a packed vertical chain centred in
                // the parent (id 0 is PARENT_ID); action-card layouts stack them just above the
                // card.
                if (layoutType != RewardLayoutType.QY_REWARD_PORTRAIT_IN_PORTRAIT_ACTION_CARD &&
                        layoutType != RewardLayoutType.QY_REWARD_LANDSCAPE_IN_PORTRAIT_ACTION_CARD) {
                    // 热区位置定位
                    params = new LayoutParams(ScreenUtils2.dp2px(activity, 100), ScreenUtils2.dp2px(activity, 100));
                    params.bottomToTop = R.id.qy_card_slide_desc;
                    params.leftToLeft = 0;
                    params.rightToRight = 0;
                    params.topToTop = 0;
                    params.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
                    params.bottomMargin = ScreenUtils2.dp2px(activity, 5);
                    addView(slideView, params);

                    // 多方向滑动文案
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topToBottom = R.id.qy_card_slide_view;
                    params.leftToLeft = 0;
                    params.rightToRight = 0;
                    params.bottomToBottom = 0;
                    params.bottomMargin = ScreenUtils2.dp2px(activity, 10);
                    addView(slideDescView, params);
                } else {
                    // 热区位置定位
                    params = new LayoutParams(ScreenUtils2.dp2px(activity, 100), ScreenUtils2.dp2px(activity, 100));
                    params.bottomToTop = R.id.qy_card_slide_desc;
                    params.leftToLeft = 0;
                    params.rightToRight = 0;
                    params.bottomMargin = ScreenUtils2.dp2px(activity, 5);
                    addView(slideView, params);

                    // 多方向滑动文案
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.bottomToTop = R.id.qy_card_view;
                    params.leftToLeft = 0;
                    params.rightToRight = 0;
                    params.bottomMargin = ScreenUtils2.dp2px(activity, 10);
                    addView(slideDescView, params);
                }
            }
        }
    }

    /**
     * Ends any interaction, grants the reward if the skip time has passed, attaches touch and
     * download data, tracks click and trueview events, then hands the click to AdClickHandler
     * unless the ad intercepts clicks.
     */
    protected void handleClick(AdClickInfo clickInfo) {
        clicked = true;
        if (playerController != null) {
            playerController.destroy();
        }
        // 超过跳过时间后点击即发放激励
        if (skipSeconds > 0 && playedSeconds >= skipSeconds) {
            if (adData.getPreIncentiveMode() == 1) {
                reportPreIncentive();
            }
            reportReward();
        }
        if (touchPending) {
            touchPending = false;
            clickInfo.setTouchPoints(touchStartX, touchStartY, touchLastX, touchLastY);
            clickInfo.setRawTouchPoint(rawTouchX, rawTouchY);
        }
        // Both values come from the card's download button; without one the state is 0 and the
        // info null.
        if (cardView != null) {
            DownloadButtonView downloadButton = cardView.downloadButton;
            clickInfo.setDownloadState(downloadButton != null ? downloadButton.getDownloadState() : 0);
            DownloadButtonView cardDownloadButton = cardView.downloadButton;
            clickInfo.setDownloadInfo(cardDownloadButton != null ? cardDownloadButton.getDownloadInfo() : null);
        }
        AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_CLICK, ViewUtils.buildClickParams(clickInfo, this));
        AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_TRUEVIEW, ViewUtils.buildClickParams(clickInfo, this));
        if (!adData.isClickIntercepted()) {
            int result = AdClickHandler.handle(activity, adData, clickInfo);
            // Result -1 stops here, so onAdClick is skipped; result 4 additionally tracks a
            // deeplink event. Intercepted clicks go straight to the callback.
            if (result == -1) {
                return;
            }
            if (result == 4) {
                AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_DEEPLINK, null);
            }
        }
        callback.onAdClick(clickInfo);
    }

    @Override
    protected void onShow() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        if (trueViewTimer != null) {
            trueViewTimer.start();
        }
        if (skipTimer != null) {
            skipTimer.start();
        }
        reportImpression();
    }

    /**
     * Static ads only react to start, because their timing comes from TrueViewTimer rather than
     * player progress.
     */
    private final PlayerListener playerStartListener = new PlayerListener() {
        @Override
        public void onVideoStart(AdData data) {
            onPlayStart(RewardView.this);
        }
    };

    protected final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onVideoStart(AdData data) {
            onPlayStart(RewardView.this);
        }

        @Override
        public void onVideoProgress(AdData data, long duration, long position) {
            onProgress(RewardView.this, (int) position, (int) duration);
        }

        @Override
        public void onVideoComplete(AdData data) {
            reportReward();
            applyEndLayout(RewardView.this);
            AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_COMPLETE, null);
            AdEventTracker.getInstance().track(adData, AdEvent.AD_EVENT_STOP, null);
            callback.onAdComplete();
        }

        /**
         * 播放发生错误
         */
        @Override
        public void onVideoError(AdData data, int extra, int count) {
            // Errors before the impression are ignored entirely: no end screen and no error
            // callback.
            if (!impressionSent.get()) {
                return;
            }
            // 多个激励广告时播放失败，仍走激励逻辑。
            if (adCount > 1) {
                reportReward();
            }
            applyEndLayout(RewardView.this);
            callback.onAdError(4, "play error");
        }
    };

    @Override
    protected void onHide() {
        if (trueViewTimer != null) {
            trueViewTimer.pause();
        }
        if (skipTimer != null) {
            skipTimer.pause();
        }
    }

    /**
     * Animates from the bar's current value to the target over 900 ms at constant speed;
     * onProgress and the end screen both use the secondary progress.
     */
    final void animateProgress(boolean isSecondary, int newProgress) {
        if (progressBar == null) {
            return;
        }
        // 使用匀速动画
        newProgress = Math.min(newProgress, 100); // 进度不超过 100
        ObjectAnimator animator;
        if (isSecondary) {
            animator = ObjectAnimator.ofInt(progressBar, "secondaryProgress", progressBar.getSecondaryProgress(), newProgress);
            animator.setDuration(900);
        } else {
            animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
            animator.setDuration(900);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

}
