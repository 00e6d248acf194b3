/*
 * Builds a centered banner card for one lottery and switches it between a "not yet started" look
 * and a running countdown. The constructor stacks a ribbon, a close button, a background drawee, a
 * title image, a countdown label and an action button into one fixed-size inner frame. setLottery
 * must be called before any state is shown: it checks saved preferences, then updateState chooses
 * which of the title image or countdown label is visible. A tap on the action button records the
 * entry and plays the start animation only when a user id is stored; otherwise it opens the alert.
 * clearAnimation stops the countdown and removes the alert.
 */
package cn.com.dalsano.videopls.venvy.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.prefs2.LotteryPrefs;
import cn.com.dalsano.videopls.venvy.prefs2.UserPrefs;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.overlay2.AlertController;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LotteryBannerView extends FrameLayout {

    private FrameLayout contentLayout;
    private SimpleDraweeView backgroundImage;
    private ImageView closeButton;
    private TextView countdownText;
    private OnCloseListener closeListener;
    private CountdownTextTimer countdownTimer;
    private String title;
    private View.OnClickListener btnClickListener;
    private ImageView titleImage;
    private ImageView actionButton;
    private Lottery lottery;
    /**
     * Kept from the constructor and used for every view, resource and preference lookup.
     */
    private Context context;
    private AlertController alert;
    private String tagId;
    /**
     * Passed on to the alert through setVenvyLiveListener, so the alert has to exist first; the
     * constructor creates it last.
     */
    protected ViewLayoutManager liveListener;
    private FinishListener finishListener;
    private View caidaiView;

    public LotteryBannerView(Context context) {
        super(context);
        // The context must be stored before the init calls, because each of them builds its views
        // from this field.
        this.context = context;
        initRootLayout();
        initContent();
        addView(contentLayout);
        initAlert();
    }

    public void setVenvyLiveListener(ViewLayoutManager listener) {
        this.liveListener = listener;
        alert.setVenvyLivelistener(listener);
    }

    /**
     * The lottery and its prize info must be non-null, because updateState dereferences both
     * straight away.
     */
    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
        tagId = lottery.getId();
        // Runs before updateState so that a lottery already entered on an earlier visit comes back
        // with a disabled button and the start animation.
        checkSaved(tagId);
        updateState();
    }

    private void initAlert() {
        alert = new AlertController();
        alert.setContext(context);
        alert.setTagId(tagId);
    }

    /**
     * Action 0 shows the static title image. Action 1 hides it, shows the release value, then
     * replaces that value each second through the timer. Any other action value leaves visibility
     * as it was.
     */
    private void updateState() {
        title = lottery.getPrizeInfo().getTitle();
        final int action = lottery.getAction();
        switch (action) {
            case 0:
                countdownText.setVisibility(GONE);
                titleImage.setVisibility(VISIBLE);
                break;
            case 1:
                countdownText.setVisibility(VISIBLE);
                titleImage.setVisibility(GONE);
                countdownText.setText("倒计时 " + lottery.getRelease());
                startCountdown();
                break;
            default:
                break;
        }
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    class CountdownTextTimer extends CountDownTimer {

        /**
         * Formatting in GMT makes the formatter treat the remaining milliseconds as a plain
         * duration, not as a local clock time: 3725000 ms prints as 01:02:05.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        public CountdownTextTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = dateFormat.format(millisUntilFinished);
            countdownText.setText("倒计时 " + time);
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            countdownText.setText("请等待开奖");
        }
    }

    @Override
    public void clearAnimation() {
        try {
            super.clearAnimation();
            cancelCountdown();
            alert.removeAlert();
        } catch (Exception e) {
        }
    }

    public void setOnTimeFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void startCountdown() {
        // The duration comes from the lottery's remaining time and the label is refreshed once per
        // second (1000 ms).
        countdownTimer = new CountdownTextTimer(lottery.getRemainingTime(), 1000);
        countdownTimer.start();
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        this.btnClickListener = listener;
    }

    private void initContent() {
        contentLayout = new FrameLayout(context);
        // The inner frame is the background width plus 65 dp of room on each side: 2·65 + 209 =
        // 339 dp. Its height is the background height plus a 5 dp ribbon offset: 5 + 209·242/209 =
        // 247 dp. The product is taken before the division so the 242:209 ratio is not lost to
        // integer truncation.
        int offsetX = DensityUtil.dip2px(context, 65);
        int bgWidth = DensityUtil.dip2px(context, 209);
        int contentW = 2 * offsetX + bgWidth;
        int calidaiOffset = DensityUtil.dip2px(context, 5);
        int contentH = calidaiOffset + bgWidth * 242 / 209;
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(contentW, contentH);
        contentLayoutParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentLayoutParams);

        // Every child must exist before the addView calls below. The order of those calls sets the
        // z-order: the ribbon is drawn lowest and the action button on top.
        initCloseButton();
        initCaidaiView();
        initBeginBg();
        initTitleImage();
        initActionButton();
        initCountdownText();
        contentLayout.addView(caidaiView);
        contentLayout.addView(closeButton);
        contentLayout.addView(backgroundImage);
        contentLayout.addView(titleImage);
        contentLayout.addView(countdownText);
        contentLayout.addView(actionButton);
    }

    /**
     * The key is the lottery id. If LotteryPrefs has it, the view goes straight to the entered
     * state without a tap.
     */
    public void checkSaved(String key) {
        if (LotteryPrefs.hasLottery(context, key)) {
            disableAction();
            loadStartAnimation();
        }
    }

    public void initActionButton() {
        actionButton = new ImageView(context);
        int lotteryingClickable = ResourceUtils.getDrawableId(context, "venvy_live_lotterying_clickable_btn");
        actionButton.setImageResource(lotteryingClickable);
        actionButton.setClickable(true);
        actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a stored user id nothing is saved and the external listener is not
                // called; only the alert is shown.
                if (UserPrefs.hasUser(context, "VenvyLiveUerId")) {
                    disableAction();
                    loadStartAnimation();
                    // The id is saved after the visual switch, so checkSaved restores the same
                    // state the next time this lottery is bound.
                    LotteryPrefs.saveLottery(context, tagId);
                    if (btnClickListener != null) {
                        btnClickListener.onClick(view);
                    }
                } else {
                    alert.show();
                }
            }
        });
        int actionBtnW = DensityUtil.dip2px(context, 90);
        int actionBtnH = DensityUtil.dip2px(context, 36);
        FrameLayout.LayoutParams actionButtonParams = new FrameLayout.LayoutParams(actionBtnW, actionBtnH);
        // With horizontal centering, FrameLayout adds the left margin to the centered position, so
        // the button sits 9 dp right of center and 3 dp above the bottom.
        actionButtonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        actionButtonParams.leftMargin = DensityUtil.dip2px(context, 9);
        actionButtonParams.bottomMargin = DensityUtil.dip2px(context, 3);
        actionButton.setLayoutParams(actionButtonParams);
    }

    /**
     * Disables clicks and swaps the drawable in one step, so the button both looks and acts
     * inactive.
     */
    public void disableAction() {
        actionButton.setClickable(false);
        int lotteryingUnclickable = ResourceUtils.getDrawableId(context, "venvy_live_lotterying_unclickable_btn");
        actionButton.setImageResource(lotteryingUnclickable);
    }

    public void loadStartAnimation() {
        // Replaces the background drawee's controller with an animated image that plays
        // automatically once loaded. The static background resource stays set behind it.
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri("https://sdkcdn.example/images/ios/lottery/startAni.gif")
                .setAutoPlayAnimations(true)
                .build();
        backgroundImage.setController(controller);
    }

    private void initCountdownText() {
        countdownText = new TextView(context);
        countdownText.setTextColor(Color.parseColor("#FFDA47"));
        countdownText.setTextSize(13);
        countdownText.setGravity(Gravity.CENTER);
        int countdownW = DensityUtil.dip2px(context, 111);
        int countdownH = DensityUtil.dip2px(context, 22);
        FrameLayout.LayoutParams countdownTextParams = new FrameLayout.LayoutParams(countdownW, countdownH);
        // Same size, gravity and margins as the title image, so the label and the title image take
        // the same slot and only one is visible at a time.
        countdownTextParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        countdownTextParams.leftMargin = DensityUtil.dip2px(context, 9);
        countdownTextParams.topMargin = DensityUtil.dip2px(context, 18);
        countdownText.setLayoutParams(countdownTextParams);
    }

    private void initTitleImage() {
        titleImage = new ImageView(context);
        int lotteryingUnclickable = ResourceUtils.getDrawableId(context, "venvy_live_lotterying_title");
        titleImage.setImageResource(lotteryingUnclickable);
        int titleW = DensityUtil.dip2px(context, 111);
        int titleH = DensityUtil.dip2px(context, 22);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(titleW, titleH);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        titleParams.leftMargin = DensityUtil.dip2px(context, 9);
        titleParams.topMargin = DensityUtil.dip2px(context, 18);
        titleImage.setLayoutParams(titleParams);
    }

    private void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private void initCloseButton() {
        // An AnimatedImageView stored as a plain ImageView. It only forwards taps to close(),
        // which notifies the listener if one is set.
        closeButton = new AnimatedImageView(context);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                close();
            }
        });
        int close = ResourceUtils.getDrawableId(context, "venvy_live_lottery_close");
        closeButton.setImageResource(close);
        int closeW = DensityUtil.dip2px(context, 28);
        FrameLayout.LayoutParams closeParamsP = new FrameLayout.LayoutParams(closeW, closeW);
        // Pinned to the top-right of the inner frame, 31 dp in from its right edge.
        closeParamsP.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParamsP.rightMargin = DensityUtil.dip2px(context, 31);
        closeButton.setLayoutParams(closeParamsP);
    }

    private void initBeginBg() {
        backgroundImage = new SimpleDraweeView(context);
        int bg = ResourceUtils.getDrawableId(context, "venvy_live_lottery_begin_bg");
        backgroundImage.setBackgroundResource(bg);
        int bgH = DensityUtil.dip2px(context, 242);
        // The width comes from the height to keep the 209:242 ratio: 242 dp high gives 209 dp
        // wide. At density 2 that is 484 px high and 209·484/242 = 418 px wide.
        int bgW = 209 * bgH / 242;
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(bgW, bgH);
        bgParams.topMargin = DensityUtil.dip2px(context, 36);
        int offsetW = DensityUtil.dip2px(context, 75);
        int offsetH = DensityUtil.dip2px(context, 15);
        // The background is placed 15 dp down and 75 dp in from the left of the inner frame.
        bgParams.topMargin = offsetH;
        bgParams.leftMargin = offsetW;
        backgroundImage.setLayoutParams(bgParams);
    }

    private void initCaidaiView() {
        caidaiView = new View(context);
        int caidai = ResourceUtils.getDrawableId(context, "venvy_live_lottery_caidai_bg");
        caidaiView.setBackgroundResource(caidai);
        int caidaiY = DensityUtil.dip2px(context, 123);
        int caidaiX = DensityUtil.dip2px(context, 334);
        FrameLayout.LayoutParams caidaiParams = new FrameLayout.LayoutParams(caidaiX, caidaiY);
        // With LEFT gravity FrameLayout positions the ribbon by its left margin alone, 18 dp in.
        caidaiParams.gravity = Gravity.LEFT | Gravity.TOP;
        int offset = DensityUtil.dip2px(context, 18);
        caidaiParams.leftMargin = offset;
        caidaiParams.rightMargin = offset;
        caidaiView.setLayoutParams(caidaiParams);
    }

    private void initRootLayout() {
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // A fully transparent full-size root, so only the centered inner frame is visible over the
        // parent.
        setBackgroundColor(Color.parseColor("#00000000"));
        this.setLayoutParams(rootParams);
    }
}
