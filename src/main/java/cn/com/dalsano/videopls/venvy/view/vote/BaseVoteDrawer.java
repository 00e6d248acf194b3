/*
 * Builds a collapsible vote drawer made of a content container for the vote views and a button
 * that stays hidden until the drawer collapses. bind loads an Element's options and card, lets the
 * subclass build its views through onDataBound, then shows results or options depending on a flag
 * saved under the vote id, and starts the auto-hide countdown. When the countdown finishes, the
 * container plays its hide animation and the button animates in. Clicking the button replays the
 * show animation, whose end restarts the countdown. vote raises an option's count, saves the vote,
 * redraws through refreshOptions and sends reports.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.ResultCallback;
import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.VisibilityListener;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.ClickGuard;
import cn.com.dalsano.videopls.venvy.util.CountDownTimer2;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;

import java.util.List;

public abstract class BaseVoteDrawer extends FrameLayout implements ResultCallback {
    protected int screenUnit = 0;
    protected String voteId;
    protected String questionId = "";
    /**
     * Amount added to an option's count per vote, parsed from the card's multiple value in bind
     * and also sent as the report's multiple.
     */
    private int addCount = 0;
    protected int height = 0;
    protected int width = 0;
    protected LayoutParams rootParams;
    protected Context context;
    protected float ratio = 0.32f;
    private VisibilityListener drawerListener;//投票抽屉是否隐藏，被点击的监听器
    protected final int autoHideMillis = 15000;//多久(毫秒)后自动收缩

    protected FrameLayout contentContainer;
    protected VoteIconView drawerButton;
    private Animation showAnim;
    private Animation hideAnim;
    private Animation reshowAnim;
    protected int limit;

    private CountDownTimer2 countdown;
    /**
     * Set true when the show animation ends and false when the hide animation ends, so it does not
     * change while either animation is still running.
     */
    private boolean shown;
    private int buttonWidth;
    private int buttonHeight;
    protected Element voteInfo;
    protected Card question;
    protected List<VoteOption> options;

    public BaseVoteDrawer(Context context) {
        super(context);
        this.context = context;
        initViews();
        initAnimations();
    }

    private void initViews() {
        contentContainer = new FrameLayout(context);
        drawerButton = new VoteIconView(context);
        buttonWidth = DensityUtil.dpToPx(context, 140);
        buttonHeight = DensityUtil.dpToPx(context, 40);
        drawerButton.setIconSize(buttonWidth, buttonHeight);
        drawerButton.setVisibility(GONE);
        drawerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickGuard reports the click as throttled, so rapid repeated
                // taps do not restart the show animation.
                if (ClickGuard.isThrottled(500L)) return;
                contentContainer.startAnimation(showAnim);
                if (drawerListener != null) {
                    drawerListener.hide();
                }
                // Exposure is reported only once bind has stored both the element and its card.
                if (voteInfo != null && question != null) {
                    MonitorReporter.reportExposure(context,question.getMonitors());
                }
            }
        });

        addView(contentContainer);
        addView(drawerButton);
    }

    public void setOnDrawerListener(VisibilityListener listener) {
        drawerListener = listener;
    }

    private void initAnimations() {
        showAnim = AnimationFactory.createShowAnimation();
        showAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (null != contentContainer) {
                    contentContainer.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once fully open, the drawer restarts its auto-hide countdown, so it collapses
                // again after autoHideMillis if nothing else restarts the timer.
                startCountdown(autoHideMillis);
                drawerButton.setVisibility(GONE);
                shown = true;
            }
        });

        hideAnim = AnimationFactory.createHideAnimation();
        hideAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // After collapsing, the container is cleared and removed from layout, and the
                // button takes its place with the in animation.
                contentContainer.clearAnimation();
                contentContainer.setVisibility(GONE);
                drawerButton.setVisibility(VISIBLE);
                drawerButton.startAnimation(reshowAnim);
                shown = false;
            }
        });

        reshowAnim = AnimationFactory.createInAnimation();
    }

    protected void startCountdown(int millis) {
        // Any running timer is cancelled first, so only one countdown can call hideContent, and
        // each call restarts the full duration.
        if (countdown != null) countdown.cancel();
        countdown = new CountDownTimer2(millis, 1000L);
        countdown.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                hideContent();
            }
        });
        countdown.start();
    }

    /**
     * Only starts the animation; visibility, the button and shown are updated in hideAnim's end
     * listener.
     */
    public void hideContent() {
        contentContainer.startAnimation(hideAnim);
    }

    /**
     * Sums every option's count, e.g. counts 3, 5 and 2 give 10.
     */
    protected int getTotalCount() {
        int result = 0;
        int size = options.size();
        for (int i = 0; i < size; i++) {
            VoteOption item = options.get(i);
            result += item.getCount();
        }
        return result;
    }

    public void bind(Element voteInfo) {
        this.voteInfo = voteInfo;
        options = voteInfo.getItems();
        question = voteInfo.getCard();
        voteId = voteInfo.getId();
        questionId = question.getId();
        limit = question.getSortOrder();
        // Integer.valueOf needs a numeric multiple string; a value of 2 makes each vote add 2 to
        // the chosen option.
        addCount = Integer.valueOf(question.getMultiple());

        // With no options, bind stops after storing the fields: no title, no onDataBound, no
        // result or option view and no countdown.
        if (options == null || options.isEmpty()) {
            return;
        }

        drawerButton.setIconTitle(question.getTitle());
        onDataBound();

        // The flag written by vote under this vote id means a vote was already cast, so results
        // are shown instead of the options.
        boolean hasVoteId = VideoPrefs.getBoolean2(context, voteId, false);
        if (hasVoteId) {
            showResult();
        } else {
            showVoteOptions();
        }
        startCountdown(autoHideMillis);
    }

    protected abstract void onDataBound();

    public abstract void showResult();

    public abstract void showVoteOptions();

    public abstract void refreshOptions(List<VoteOption> options);

    protected void vote(VoteOption option) {
        // The in-memory count is raised before saving, e.g. count 12 with multiple 2 becomes 14,
        // so refreshOptions draws the new total.
        option.setCount(option.getCount()+ addCount);
        try {

            // Saving this flag makes later binds of the same vote id go straight to showResult.
            VideoPrefs.saveBoolean(context, voteId, true);

            VotePrefs.saveVoteItem(context, voteId, option.getId());

            refreshOptions(options);

            VoteReport report = new VoteReport();
            report.setAds(true);
            report.setTagId(voteId);
            // The report carries the option's position as a string, not its id.
            report.setOptionIdx(String.valueOf(option.getPos()));
            report.setMultiple(addCount + "");
            report.setSpecifyIdx(question.getPriority());
            report.report();

            // Restarts the countdown so the drawer stays open a full autoHideMillis after voting.
            startCountdown(autoHideMillis);

            OverlayManager.getAppInfo().trackClick(voteId, questionId, "ffffffffffffffffffffffff", "", String.valueOf(0));


        } catch (Exception e) {
            // An exception in saving, redrawing or reporting is printed and swallowed, and the
            // count raised above keeps its new value.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a pending countdown from starting the hide animation after the
        // view has left the window.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public void clearAnimation() {
        // Children run their own animations, so they are cleared along with this view.
        super.clearAnimation();
        contentContainer.clearAnimation();
        drawerButton.clearAnimation();
    }

    public boolean isDrawerShown() {
        return shown;
    }

    @Override
    public void onResult(Object obj) {
        // Treats the callback result as the updated option list and redraws from it.
        refreshOptions((List<VoteOption>) obj);
    }
}
