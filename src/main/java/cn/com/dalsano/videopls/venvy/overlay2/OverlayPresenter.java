/*
 * Shows a news-style card for one element, starting with a ripple placeholder that is replaced by
 * the card when the ripple's animation ends. bind captures the element, its id, its card target
 * and the session's platform id, then showByDirection builds the vertical variant, the landscape
 * variant or both, and records one SHOW event. Each view is registered in the container under the
 * element id, so removing or adding by that id affects whichever view is current. Card clicks go
 * through openTarget, which opens or downloads the configured app.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.base.widget.RippleView;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.relate.RelateModel;
import cn.com.dalsano.videopls.venvy.util.JumpUtil;
import cn.com.dalsano.videopls.venvy.util.TrackUtil;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.card.AnimatedCardView;
import cn.com.dalsano.videopls.venvy.view.card.NewsCard;
import cn.com.dalsano.videopls.venvy.view.card.NewsCardView;

public class OverlayPresenter {

    private OverlayManager container;
    private Element ad;
    private String adId;
    private String trackingId;
    private Context context;
    private Card adTarget;

    public OverlayPresenter(Context context, OverlayManager container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Must run before any show method, because the listeners created later read adId, adTarget and
     * trackingId from these fields when they fire. Binding a new element therefore also changes
     * what earlier listeners use.
     */
    public void bind(Element ad) {
        this.ad = ad;
        adId = ad.getId();
        adTarget = ad.getCard();
        trackingId = UserSession.getInstance().getPlatformId();
        showByDirection();
    }

    /**
     * The SHOW event is tracked once per call, whatever the direction, including a direction
     * outside 0–2 that shows nothing.
     */
    public void showByDirection() {
        // 0: vertical, 1: landscape, 2: both
        switch (container.getDirection()) {
            case 0:
                showVertical();
                break;
            case 1:
                showLandscape();
                break;
            case 2:
                showVertical();
                showLandscape();
                break;
        }
        TrackUtil.track(TrackUtil.Event.SHOW, adId, trackingId);
    }

    /**
     * The vertical-size check picks between a NewsCard placed on the right and vertically centred,
     * and an AnimatedCardView placed top-right.
     */
    private void showVertical() {
        if (container.isVerticalSize()) {
            showVerticalWithClose();
        } else {
            showVerticalWithCloseOnRight();
        }
    }

    private void showVerticalWithClose() {
        final NewsCard newsCard = new NewsCard(context);
        // Disappearing removes only the vertical view, while the close button goes through close()
        // and removes both orientations.
        newsCard.setDisappearListener(new OnCloseListener() {
            @Override
            public void onClose() {
                container.removeVerticalView(adId);
            }
        });
        newsCard.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        newsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card target is read at click time, and a null RelateModel is handled by
                // openTarget.
                RelateModel relateModel = adTarget.getListener();
                openTarget(context, relateModel);
            }
        });
        newsCard.setData(ad);
        // The ripple is shown first and replaced by the card when it ends.
        RippleView ripple = new RippleView(context);
        ripple.setRippleListener(new RippleView.RippleListener() {
            @Override
            public void onRippleEnd() {
                // Ripple and card share the adId key, so the ripple is removed before the card is
                // added under the same id.
                container.removeVerticalView(adId);
                newsCard.startEntryAnimation();
                container.addVerticalView(adId, newsCard);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ripple.setLocation(params);
        ripple.startAnimation();
        // Only the ripple is added now; the card enters the container in onRippleEnd.
        container.addVerticalView(adId, ripple);
    }

    /**
     * Removes the element's views from both layers, even if only one orientation was shown.
     */
    private void close() {
        container.removeVerticalView(adId);
        container.removeLandscapeView(adId);
    }

    /**
     * Same ripple-then-card sequence as showVerticalWithClose, but there is no separate disappear
     * listener; the card's own close callback removes both orientations.
     */
    private void showVerticalWithCloseOnRight() {
        final AnimatedCardView animatedCard = new AnimatedCardView(context);
        animatedCard.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                close();
            }
        });
        animatedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelateModel relateModel = adTarget.getListener();
                openTarget(context, relateModel);
            }
        });
        animatedCard.setData(ad);
        RippleView ripple = new RippleView(context);
        ripple.setRippleListener(new RippleView.RippleListener() {
            @Override
            public void onRippleEnd() {
                container.removeVerticalView(adId);
                animatedCard.startEntryAnimation();
                container.addVerticalView(adId, animatedCard);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right-aligned with no vertical centring, unlike the NewsCard variant.
        params.gravity = Gravity.RIGHT;
        ripple.setLocation(params);
        ripple.startAnimation();
        container.addVerticalView(adId, ripple);
    }

    /**
     * Landscape counterpart of showVerticalWithClose, using NewsCardView and the landscape layer.
     * The disappear callback clears only the landscape view.
     */
    private void showLandscape() {
        final NewsCardView newsCardView = new NewsCardView(context);
        newsCardView.setDisappearListener(new OnCloseListener() {
            @Override
            public void onClose() {
                container.removeLandscapeView(adId);
            }
        });
        newsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelateModel relateModel = adTarget.getListener();
                openTarget(context, relateModel);
            }
        });
        newsCardView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        newsCardView.setData(ad);
        RippleView ripple = new RippleView(context);
        ripple.setRippleListener(new RippleView.RippleListener() {
            @Override
            public void onRippleEnd() {
                container.removeLandscapeView(adId);
                newsCardView.startEntryAnimation();
                container.addLandscapeView(adId, newsCardView);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        ripple.setLocation(params);
        ripple.startAnimation();
        container.addLandscapeView(adId, ripple);
    }

    /**
     * Stops with a log line if either the RelateModel or its package name is missing;
     * TextUtils.isEmpty treats both null and "" as missing.
     */
    public void openTarget(Context context, RelateModel relateModel) {
        if (relateModel == null) {
            AppLog.log("没有配置跳转信息，无法跳转");
            return;
        }
        String packageName = relateModel.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            AppLog.log("没有配置应用包名，无法跳转");
            return;
        }

        // adId and trackingId are passed along so the open or download can be attributed to this
        // element and platform.
        JumpUtil.openOrDownload(context, packageName, relateModel.getOrigin(), relateModel.getTag(),
                adId, trackingId);
    }

}
