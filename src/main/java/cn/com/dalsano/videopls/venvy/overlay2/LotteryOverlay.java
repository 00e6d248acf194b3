/*
 * Runs a lottery's on-screen flow on the vertical and landscape layers of a ViewLayoutManager,
 * using a countdown banner and a prize tag card. setContext must come before setLotteryInfo,
 * because setLotteryInfo builds views at once with the stored context. Banners are keyed
 * "lotteryingId" plus the id and cards by the plain id, so both can exist and be removed
 * separately. Closing a banner hides it and adds prize cards; a card's timer or image click brings
 * the banners back. When a banner's timer ends and LotteryPrefs reports the lottery absent, a
 * non-closable waiting PrizeCardOverlay is added.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.prefs2.LotteryPrefs;
import cn.com.dalsano.videopls.venvy.session.LotteryRequest;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryBannerView;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryTagView;

public class LotteryOverlay {
    protected ViewLayoutManager overlayHost;
    private Context context;
    private String lotteryId = "00000";
    /**
     * Starts true and becomes false once any banner is closed; each prize card reads it only when
     * it is created.
     */
    private boolean closeable = true;
    private Lottery lotteryInfo;

    public LotteryOverlay(ViewLayoutManager overlayHost) {
        this.overlayHost = overlayHost;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLotteryInfo(Lottery lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        // lotteryInfo must be non-null, since getId is called on it at once and the views are
        // built immediately afterwards.
        lotteryId = lotteryInfo.getId();
        dispatchAction();
    }

    private void dispatchAction() {
        // Action 0 builds banners and cards together, action 1 decides by timing, and any other
        // action builds nothing.
        switch (lotteryInfo.getAction()) {
            case 0:
                showCountdownByDirection();
                showPrizeCardByDirection();
                break;
            case 1:
                showCountdownOrResult();
                break;
        }
    }

    private void showCountdownOrResult() {
        long now = System.currentTimeMillis();
        long duration = lotteryInfo.getDuration();
        // Start time is release time minus duration. With release at 100000 ms and duration 30000
        // ms, the start is 70000 ms; a clock at 80000 ms takes the countdown branch.
        long startTime = lotteryInfo.getReleaseTime() - duration;
        // This branch shows the banners without cards; the other branch builds banners that stay
        // hidden, plus the prize cards.
        if (startTime <= now) {//倒计时显示
            showCountdownByDirection();
            // The add methods leave each banner GONE, so it is made visible here; a banner stays
            // null when its direction was never added.
            if (verticalCountdown != null) {
                verticalCountdown.setVisibility(View.VISIBLE);
            }
            if (landscapeCountdown != null) {
                landscapeCountdown.setVisibility(View.VISIBLE);
            }
        } else {
            showCountdownByDirection();
            showPrizeCardByDirection();
        }
    }

    private void showCountdownByDirection() {
        switch (overlayHost.getDirection()) {
            case 0:
                addVerticalCountdown();
                break;
            case 1:
                addLandscapeCountdown();
                break;
            case 2:
                addVerticalCountdown();
                addLandscapeCountdown();
                break;
        }
    }


    private void showPrizeCardByDirection() {
        switch (overlayHost.getDirection()) {
            case 0:
                addVerticalPrizeCard();
                break;
            case 1:
                addLandscapePrizeCard();
                break;
            case 2:
                addVerticalPrizeCard();
                addLandscapePrizeCard();
                break;
        }
    }

    /**
     * Holds the most recently built vertical banner; the listeners read this field when they fire,
     * not when they are created.
     */
    private LotteryBannerView verticalCountdown;

    private void addVerticalCountdown() {
        verticalCountdown = new LotteryBannerView(context);
        verticalCountdown.setVenvyLiveListener(overlayHost);
        // The prefix keeps the banner apart from the prize card registered under the bare
        // lotteryId.
        overlayHost.addVerticalView("lotteryingId" + lotteryId, verticalCountdown);
        verticalCountdown.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                // Both keys are removed so the banner and any card leave this layer before the
                // waiting card may be added.
                overlayHost.removeVerticalView("lotteryingId" + lotteryId);
                overlayHost.removeVerticalView(lotteryId);
                // The waiting card has status 1, cannot be closed and takes its title from the
                // prize info, so getPrizeInfo must be non-null here.
                if (LotteryPrefs.isLotteryAbsent(context, lotteryId)) {
                    AppLog.v("横屏等待开奖");
                    PrizeCardOverlay prizeCard = new PrizeCardOverlay();
                    prizeCard.setStatus(1);
                    prizeCard.setContext(context);
                    prizeCard.setOverlayHost(overlayHost);
                    prizeCard.setTitleAndHint(lotteryInfo.getPrizeInfo().getTitle(), "请等待开奖");
                    prizeCard.setLotteryInfo(lotteryInfo);
                    prizeCard.setCloseable(false);
                    prizeCard.addVerticalPrizeCard();
                }
            }
        });
        verticalCountdown.setLottery(lotteryInfo);
        verticalCountdown.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // closeable is cleared before showPrizeCardByDirection runs, so the cards built by
                // that call receive false.
                closeable = false;//关闭时会取消延迟的关闭类型。
                verticalCountdown.setVisibility(View.GONE);
                // In both mode the other layer's banner is hidden too, so the two layers stay in
                // step.
                if (isBoth() && landscapeCountdown != null) {
                    landscapeCountdown.setVisibility(View.GONE);
                }
                showPrizeCardByDirection();
            }
        });
        verticalCountdown.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After sending the participation request, the other layer's banner stops its
                // countdown and receives the lottery again.
                LotteryRequest request = new LotteryRequest();
                request.participateLottery(context, lotteryId);
                if (landscapeCountdown != null) {
                    landscapeCountdown.cancelCountdown();
                    landscapeCountdown.setLottery(lotteryInfo);
                }
            }
        });
        // New banners start hidden, and the caller decides when to show them.
        verticalCountdown.setVisibility(View.GONE);
    }

    private LotteryBannerView landscapeCountdown;

    private void addLandscapeCountdown() {
        landscapeCountdown = new LotteryBannerView(context);
        overlayHost.addLandscapeView("lotteryingId" + lotteryId, landscapeCountdown);
        landscapeCountdown.setVenvyLiveListener(overlayHost);
        landscapeCountdown.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                overlayHost.removeLandscapeView("lotteryingId" + lotteryId);
                overlayHost.removeLandscapeView(lotteryId);
                if (LotteryPrefs.isLotteryAbsent(context, lotteryId)) {
                    AppLog.v("竖屏等待开奖");
                    PrizeCardOverlay prizeCard = new PrizeCardOverlay();
                    prizeCard.setStatus(1);
                    prizeCard.setContext(context);
                    prizeCard.setOverlayHost(overlayHost);
                    prizeCard.setTitleAndHint(lotteryInfo.getPrizeInfo().getTitle(), "请等待开奖");
                    prizeCard.setLotteryInfo(lotteryInfo);
                    prizeCard.setCloseable(false);
                    prizeCard.addLandscapePrizeCard();
                }

            }
        });
        landscapeCountdown.setLottery(lotteryInfo);
        landscapeCountdown.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                closeable = false;//关闭时会取消延迟的关闭类型。
                landscapeCountdown.setVisibility(View.GONE);
                if (isBoth() && verticalCountdown != null) {
                    verticalCountdown.setVisibility(View.GONE);
                }
                showPrizeCardByDirection();
            }
        });
        landscapeCountdown.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryRequest request = new LotteryRequest();
                request.participateLottery(context, lotteryId);
                if (verticalCountdown != null) {
                    verticalCountdown.cancelCountdown();
                    verticalCountdown.setLottery(lotteryInfo);
                }
            }
        });
        landscapeCountdown.setVisibility(View.GONE);
    }

    /**
     * Any exception raised during removal is ignored.
     */
    private void removeLotteryViews() {
        try {
            overlayHost.removeLandscapeView("lotteryingId" + lotteryId);
            overlayHost.removeVerticalView("lotteryingId" + lotteryId);
        } catch (Exception e) {

        }
    }

    private void addVerticalPrizeCard() {
        final LotteryTagView tagView = new LotteryTagView(context);
        tagView.setVenvyLiveListener(overlayHost);
        // The card is keyed by the bare lotteryId, which is the key removeBothViews and the
        // banners' finish handlers remove.
        overlayHost.addVerticalView(lotteryId, tagView);
        tagView.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                overlayHost.removeVerticalView(lotteryId);
                // This needs verticalCountdown to be built; each path in this class builds the
                // banners before or together with the cards for the same direction.
                verticalCountdown.setVisibility(View.VISIBLE);
                if (isBoth() && landscapeCountdown != null) {
                    landscapeCountdown.setVisibility(View.VISIBLE);
                }
            }
        });
        // The second argument is 0 for the vertical card and 1 for the landscape card.
        tagView.setLottery(lotteryInfo, 0);
        // closeable is read once here, so clearing it later does not change a card that already
        // exists.
        tagView.setCloseableDelayed(closeable);
        tagView.updateState();
        tagView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // Closing a card removes banners and cards on both layers and shows nothing again.
                removeLotteryViews();
                removeBothViews();
            }
        });
        tagView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image click removes the cards on both layers and shows the banners again.
                removeBothViews();
                verticalCountdown.setVisibility(View.VISIBLE);
                if (isBoth() && landscapeCountdown != null) {
                    landscapeCountdown.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void removeBothViews() {
        try {
            overlayHost.removeVerticalView(lotteryId);
            overlayHost.removeLandscapeView(lotteryId);
        } catch (Exception e) {
            AppLog.v("删除error");
            e.printStackTrace();
        }
    }

    /**
     * The both-layers test is taken from the host instead of from the direction value.
     */
    public boolean isBoth() {
        return overlayHost.isBoth();
    }

    private void addLandscapePrizeCard() {
        final LotteryTagView tagView = new LotteryTagView(context);
        tagView.setVenvyLiveListener(overlayHost);
        overlayHost.addLandscapeView(lotteryId, tagView);
        tagView.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                AppLog.v("----倒计时结束----");
                overlayHost.removeLandscapeView(lotteryId);
                // As on the vertical side, this needs landscapeCountdown to be built before the
                // card's timer can finish.
                landscapeCountdown.setVisibility(View.VISIBLE);
                if (isBoth() && verticalCountdown != null) {
                    verticalCountdown.setVisibility(View.VISIBLE);
                }
            }
        });
        tagView.setLottery(lotteryInfo, 1);
        tagView.setCloseableDelayed(closeable);
        tagView.updateState();
        tagView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeLotteryViews();
                removeBothViews();
            }
        });
        tagView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBothViews();
                landscapeCountdown.setVisibility(View.VISIBLE);
                if (isBoth() && verticalCountdown != null) {
                    verticalCountdown.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
