/*
 * Shows a lottery's prize tag card or its winner list on one or both layers, all keyed by
 * lotteryId. It is set up through setters for context, host, lottery, status, title, hint and
 * closeable, then shown with show() or a direct add call. Status 2 goes straight to the result
 * cards; any other status shows the prize cards. Clicking a card's image swaps it for result
 * cards. Closing a result card swaps back to prize cards, which then get closeable false.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryTagView;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryWinnerView;

public class PrizeCardOverlay {
    protected ViewLayoutManager overlayHost;
    private Context context;
    private Lottery lotteryInfo;
    private String lotteryId;

    /**
     * Passed to setCloseableDelayed on each new card; it starts true and becomes false once any
     * result card is closed.
     */
    private boolean closeable = true;
    /**
     * Only status 2 is handled apart in show(); every other value shows prize cards.
     */
    private int status = 0;

    /**
     * Default title and hint, used unless setTitleAndHint replaces them.
     */
    private String title = "抽奖活动已结束", listHint = "请查看抽奖名单";

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOverlayHost(ViewLayoutManager overlayHost) {
        this.overlayHost = overlayHost;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLotteryInfo(Lottery lotteryInfo) {
        // A null lottery is ignored, so the earlier lottery and id are kept, or both stay null if
        // none was set.
        if (lotteryInfo == null) {
            return;
        }
        this.lotteryInfo = lotteryInfo;
        lotteryId = this.lotteryInfo.getId();
    }

    public void show() {
        if (status == 2) {
            AppLog.v("抽奖结果来啦。。。。。。");
            showResult();
        } else {
            showByDirection();
        }
    }

    private void showByDirection() {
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

    public void setTitleAndHint(String title, String hint) {
        this.title = title;
        this.listHint = hint;
    }

    public void addVerticalPrizeCard() {
        final LotteryTagView tagView = new LotteryTagView(context);
        // The winner state takes the current title and hint, so setTitleAndHint must be called
        // before this add.
        tagView.setWinnerState(title, listHint);
        tagView.setScaleStart(true);
        tagView.setLottery(lotteryInfo, 0);
        tagView.setCloseableDelayed(closeable);
        overlayHost.addVerticalView(lotteryId, tagView);
        tagView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                overlayHost.removeVerticalView(lotteryId);
                // In both mode, closing one card also removes the other layer's card.
                if (isBoth()) {
                    overlayHost.removeLandscapeView(lotteryId);
                }
            }
        });
        tagView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views on both layers are removed first, so the result card takes over the
                // lotteryId key on each layer.
                removeViews();
                addVerticalResultCard();
                if (isBoth()) {
                    addLandscapeResultCard();
                }
            }
        });
    }

    /**
     * Any exception raised during removal is ignored.
     */
    private void removeViews() {
        try {
            overlayHost.removeVerticalView(lotteryId);
            overlayHost.removeLandscapeView(lotteryId);
        } catch (Exception e) {

        }
    }

    public void addLandscapePrizeCard() {
        final LotteryTagView tagView = new LotteryTagView(context);
        tagView.setWinnerState(title, listHint);
        tagView.setScaleStart(true);
        tagView.setLottery(lotteryInfo, 0);
        tagView.setCloseableDelayed(closeable);
        overlayHost.addLandscapeView(lotteryId, tagView);
        tagView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                overlayHost.removeLandscapeView(lotteryId);
                if (isBoth()) {
                    overlayHost.removeVerticalView(lotteryId);
                }
            }
        });
        tagView.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeViews();
                addLandscapeResultCard();
                if (isBoth()) {
                    addVerticalResultCard();
                }
            }
        });
    }

    private void showResult() {
        switch (overlayHost.getDirection()) {
            case 0:
                addVerticalResultCard();
                break;
            case 1:
                addLandscapeResultCard();
                break;
            case 2:
                addVerticalResultCard();
                addLandscapeResultCard();
                break;
        }
    }

    private void addVerticalResultCard() {
        LotteryWinnerView winnerView = new LotteryWinnerView(context);
        winnerView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // closeable is cleared before the prize cards are added again, so those cards
                // receive false.
                closeable = false;
                overlayHost.removeVerticalView(lotteryId);
                if (isBoth()) {
                    overlayHost.removeLandscapeView(lotteryId);
                }
                // Closing a result card puts the prize card back on this layer, and on the other
                // layer too in both mode.
                addVerticalPrizeCard();
                if (isBoth()) {
                    addLandscapePrizeCard();
                }
            }
        });
        winnerView.setPrizeData(lotteryInfo);
        overlayHost.addVerticalView(lotteryId, winnerView);
    }

    private void addLandscapeResultCard() {
        LotteryWinnerView winnerView = new LotteryWinnerView(context);
        winnerView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                closeable = false;
                overlayHost.removeLandscapeView(lotteryId);
                if (isBoth()) {
                    overlayHost.removeVerticalView(lotteryId);
                }
                addLandscapePrizeCard();
                if (isBoth()) {
                    addVerticalPrizeCard();
                }
            }
        });
        // The result card takes the stored lottery, which is null if setLotteryInfo was never
        // called with a value.
        winnerView.setPrizeData(lotteryInfo);
        overlayHost.addLandscapeView(lotteryId, winnerView);
    }

    private boolean isBoth() {
        // The both-layers test comes from the host, not from the direction value.
        return overlayHost.isBoth();
    }
}
