/*
 * Shows a red-packet overlay for the current item and reports its exposure. The item's style picks
 * the flow. Style 0 shows a countdown WalletView in portrait, landscape or both, depending on
 * direction. Styles 1 to 3 show a RedPacketView on the landscape layer, and tapping it swaps in a
 * detail panel under the same tagId. Style 2 first looks for a promo code saved in WalletPrefs and
 * fetches one over HTTP when none is saved. Clicks inside the panels open a CloudWindowView, which
 * is added without a tag and removed by instance when it signals shut-down.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.view.View;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.model.WalletStyle1;
import cn.com.dalsano.videopls.venvy.model.WalletStyle2;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.prefs2.WalletPrefs;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponRedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView2;
import cn.com.dalsano.videopls.venvy.view.redpacket.WalletView;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketController extends BaseController {

    /**
     * These are constant variables (final with constant initializers), so they can serve as case
     * labels in show(), where they are matched against item.getStyle().
     */
    private final int styleDefault = 0;
    private final int styleWallet = 1;
    private final int styleCoupon = 2;
    private final int styleAll = 3;

    public RedPacketController(OverlayManager manager) {
        super(manager);
    }

    /**
     * Only delegates to the superclass. It is kept as an override point for binding the manager.
     */
    @Override
    protected void bindHost(OverlayManager manager) {
        super.bindHost(manager);
    }

    @Override
    protected void show() {
        // itemValue is reset before every show. showWalletVertical later passes it to
        // showDirectionalTag, so that call receives 0 unless it is changed in between.
        itemValue = 0;
        int style = item.getStyle();
        AppLog.log("====红包=====" + style);
        // For example, style 2 runs showWalletWithLogin. Any other unlisted value adds no view,
        // but the exposure and show reports below still fire.
        switch (style) {
            case styleDefault:
                showByDirection();
                break;
            case styleWallet:
                showWalletSimple();
                break;
            case styleCoupon:
                showWalletWithLogin();
                break;
            case styleAll:
                showWalletLandscape();
                break;
            default:
                break;
        }
        // Reporting runs after the dispatch whatever happened there, including when the element
        // was expired and nothing was added.
        MonitorReporter.reportExposure(context, item.getMonitors());
        String type = String.valueOf(element.getType());
        // The element type is sent as its decimal string. The last two arguments are always "0"
        // here.
        handlerHost.reportShow(tagId, itemId, "", type, "0", "0");
    }

    private void showWalletLandscape() {
        // An expired element adds nothing. show() still reports it.
        if (element.isExpired()) return;
        final RedPacketView adView = new RedPacketView(context);
        adView.setData(element);
        adView.layoutPacket();

        adView.setWalletClickListener(new RedPacketView.WalletClickListener() {
            @Override
            public void onClick(View view) {
                // The packet is removed by tagId before the panel is added under the same tagId,
                // so this tag never has two views at once.
                removeLandscapeView(tagId);
                showCouponPanel();
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        // When the packet's timer runs out, it is removed without any panel or open report.
        adView.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                removeLandscapeView(tagId);
            }
        });
        addLandscapeView(tagId, adView);
    }

    /**
     * This is the panel for style 3. Closing it removes everything under tagId. Both the ad click
     * and the button click open the clicked URL in a cloud window on top of it.
     */
    private void showCouponPanel() {

        final RedPacketView2 adView2 = new RedPacketView2(context);
        adView2.setCloseListener(new BaseAdView.CloseListener() {
            @Override
            public void onClose() {
                removeLandscapeView(tagId);
            }
        });
        // The panel is scaled from the session's video side and opposite side before setData, so
        // the data is laid out at the final scale.
        adView2.updateScale(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
        adView2.setData(element);
        addLandscapeView(tagId, adView2);
        adView2.setAdsClickListener(new AdClickListener() {
            @Override
            public void onClick(String url) {
                // The click is tracked before the cloud window is built, so it is counted even if
                // building the window fails.
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                final CloudWindowView cloudWindowView = new CloudWindowView(context);
                cloudWindowView.setOffset(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
                // Only trackClick is used, as the signal that the window was shut. It removes this
                // exact window instance, which leaves the panel under tagId in place. trackShow is
                // ignored.
                cloudWindowView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackClick(String layout, String tagId, String text, String type) {
                        removeLandscapeView(cloudWindowView);
                    }

                    @Override
                    public void trackShow(String layout, String tagId, String text, String type) {

                    }
                });
                addLandscapeView(cloudWindowView);
                // The URL is loaded only after the window is attached to the landscape layer.
                cloudWindowView.setCloudWindow(url);
            }
        });
        // The button listener repeats the ad-click flow with the button's string as the URL.
        adView2.setBtnClickListener(new AdClickListener() {
            @Override
            public void onClick(String s) {
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                final CloudWindowView cloudWindowView = new CloudWindowView(context);
                cloudWindowView.setOffset(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
                cloudWindowView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackClick(String layout, String tagId, String text, String type) {
                        removeLandscapeView(cloudWindowView);
                    }

                    @Override
                    public void trackShow(String layout, String tagId, String text, String type) {

                    }
                });
                addLandscapeView(cloudWindowView);
                cloudWindowView.setCloudWindow(s);
            }
        });
        // Raises the panel above its siblings in the parent.
        adView2.bringToFront();
    }

    /**
     * This is the style 2 flow. The tap goes straight to the promo card when a code for this tagId
     * is already saved, and otherwise requests one first.
     */
    private void showWalletWithLogin() {
        if (element.isExpired()) return;
        final RedPacketView adView = new RedPacketView(context);
        adView.setData(element);
        adView.layoutPacket();

        adView.setWalletClickListener(new RedPacketView.WalletClickListener() {
            @Override
            public void onClick(View view) {

                // WalletPrefs is keyed by tagId, so a code fetched once is reused on later taps
                // for the same tag without a network call.
                boolean promo = WalletPrefs.hasWallet(context, tagId);
                if (promo) {
                    String promoCode = WalletPrefs.getWallet(context, tagId);
                    removeLandscapeView(tagId);
                    showPromoCard(promoCode);
                } else {
                    // The request is asynchronous, and the packet stays visible until
                    // fetchPromoCode's response removes it. It is passed itemId, not tagId.
                    fetchPromoCode(itemId);
                }
                // The open and item-show reports fire on every tap, whichever path was taken
                // above.
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        adView.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                removeLandscapeView(tagId);
            }
        });
        addLandscapeView(tagId, adView);
    }

    /**
     * Builds the coupon card from the item's tracker data plus the promo code. Closing it removes
     * all views under tagId and reports the close.
     */
    private void showPromoCard(String promoCode) {
        WalletStyle2 walletStyle2 = item.getTracker();
        CouponView couponView = new CouponView(context);
        couponView.setCloseListener(new BaseAdView.CloseListener() {
            @Override
            public void onClose() {
                removeLandscapeView(tagId);
                handlerHost.reportClose(tagId, itemId, "", typeText);
            }
        });
        // The screen size is applied before bindAd, so the card binds at the current video
        // dimensions.
        couponView.onScreenSizeChanged(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
        couponView.bindAd(walletStyle2, promoCode, tagId, itemId);
        couponView.setAdsClickListener(new AdClickListener() {
            @Override
            public void onClick(String url) {
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                final CloudWindowView cloudWindowView = new CloudWindowView(context);
                cloudWindowView.setOffset(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
                cloudWindowView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackClick(String layout, String tagId, String text, String type) {
                        removeLandscapeView(cloudWindowView);
                    }

                    @Override
                    public void trackShow(String layout, String tagId, String text, String type) {

                    }
                });
                addLandscapeView(cloudWindowView);
                cloudWindowView.setCloudWindow(url);
                // Unlike the style 3 panel, this path also sends the item's monitor click report
                // after opening the window.
                MonitorReporter.reportClick(context, item.getMonitors());
            }
        });

        addLandscapeView(tagId, couponView);
    }

    /**
     * 显示抵用券钱包
     */
    private void showWalletSimple() {
        // This is the style 1 flow. Its tap opens showCouponCard, which needs no promo code.
        if (element.isExpired()) return;
        final RedPacketView adView = new RedPacketView(context);
        adView.setData(element);
        adView.layoutPacket();

        adView.setWalletClickListener(new RedPacketView.WalletClickListener() {
            @Override
            public void onClick(View view) {
                removeLandscapeView(tagId);
                showCouponCard();
                handlerHost.reportOpen(tagId, itemId, "", typeText);
                handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
            }
        });
        adView.setOnTimeFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                removeLandscapeView(tagId);
            }
        });
        addLandscapeView(tagId, adView);
    }

    /**
     * Builds the card from item.getHook() data. Its close and click handling match showPromoCard.
     */
    private void showCouponCard() {
        WalletStyle1 walletStyle1 = item.getHook();
        CouponRedPacketView couponRedPacketView = new CouponRedPacketView(context);
        couponRedPacketView.setCloseListener(new BaseAdView.CloseListener() {
            @Override
            public void onClose() {
                removeLandscapeView(tagId);
                handlerHost.reportClose(tagId, itemId, "", typeText);
            }
        });
        couponRedPacketView.onSizeChanged(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
        couponRedPacketView.bindAd(walletStyle1, tagId, itemId);
        couponRedPacketView.setAdsClickListener(new AdClickListener() {
            @Override
            public void onClick(String url) {
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                final CloudWindowView cloudWindowView = new CloudWindowView(context);
                cloudWindowView.setOffset(session.getVideoSide(1, true), session.getOppositeVideoSide(1, true));
                cloudWindowView.setOnShutDownListener(new TrackReporter() {
                    @Override
                    public void trackClick(String layout, String tagId, String text, String type) {
                        removeLandscapeView(cloudWindowView);
                    }

                    @Override
                    public void trackShow(String layout, String tagId, String text, String type) {

                    }
                });
                addLandscapeView(cloudWindowView);
                cloudWindowView.setCloudWindow(url);
                MonitorReporter.reportClick(context, item.getMonitors());
            }
        });

        addLandscapeView(tagId, couponRedPacketView);
    }

    /**
     * Builds a WalletView with wallet type 0 and vertical size type 0. It is placed with
     * orientation flag 1 and no vertical sizing, and added to the landscape layer.
     */
    private void showWalletVertical() {
        final WalletView walletView = new WalletView(context);
        walletView.setWalletType(0);
        walletView.setVerticalSizeType(0);
        walletView.setOnItemListener(new AdClickListener() {
            @Override
            public void onClick(String url) {
                // Any exception inside the try stops the remaining reports in order and is
                // swallowed. For example, a failure in showDirectionalTag skips trackClick,
                // reportJump and the monitor click.
                try {
                    handlerHost.reportOpen(tagId, itemId, "", typeText);
                    host.showDirectionalTag(url, itemValue, tagInfo);
                    handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                    handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
                    // This variant reads monitors from the element's card, while the portrait
                    // variant uses item.getMonitors().
                    MonitorReporter.reportClick(context, element.getCard().getMonitors());
                } catch (Exception e) {
                }

            }
        });
        walletView.setOnTimeCountDownListener(new FinishListener() {
            @Override
            public void onFinish() {
                // This instance is removed from the landscape layer. When the anchor is visible,
                // the portrait view under the same tagId goes too, so the pair shown for direction
                // 2 closes together.
                removeLandscapeView(tagId, walletView);
                if (isAnchorVisible()) {
                    removeVerticalView(tagId);
                }
            }
        });
        walletView.setOnWalletCloseListener(new WalletView.CloseListener() {
            @Override
            public void close() {
                removeLandscapeView(tagId, walletView);
                if (isAnchorVisible()) {
                    removeVerticalView(tagId);
                }
            }
        });
        walletView.setData(element);
        // Start and delay times are parsed from the element's strings. A non-numeric value throws
        // NumberFormatException out of this method.
        float startTime = Float.valueOf(element.getStartTime());
        float delelyTime = Float.valueOf(element.getDelayTime());
        walletView.updatePosition(session, startTime, delelyTime, 1, false);
        addLandscapeView(tagId, walletView);
    }


    /**
     * Direction 0 shows the portrait wallet, 1 the landscape wallet and 2 both. Any other value
     * shows nothing.
     */
    private void showByDirection() {
        if (element.isExpired()) return;
        int direct = getDirection();
        switch (direct) {
            case 0:
                AppLog.log("红包出现0000--竖屏-");
                showWalletPortrait();
                break;
            case 1:
                AppLog.log("红包出现0000--横屏-");
                showWalletVertical();
                break;
            case 2:
                AppLog.log("红包出现0000--横竖屏-");
                showWalletPortrait();
                showWalletVertical();
                break;
        }
    }

    /**
     * This is the portrait counterpart of showWalletVertical. It uses wallet type 1, the host's
     * vertical size type and the vertical layer, and passes a literal 0 to showDirectionalTag.
     */
    private void showWalletPortrait() {
        final WalletView walletView = new WalletView(context);
        walletView.setWalletType(1);
        walletView.setOnItemListener(new AdClickListener() {
            @Override
            public void onClick(String url) {
                try {
                    handlerHost.reportOpen(tagId, itemId, "", typeText);
                    host.showDirectionalTag(url, 0, tagInfo);
                    handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
                    handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
                    MonitorReporter.reportClick(context, item.getMonitors());
                } catch (Exception e) {
                    AppLog.log("点击红包出错");
                }
            }
        });

        walletView.setOnTimeCountDownListener(new FinishListener() {
            @Override
            public void onFinish() {
                // This mirrors the landscape close. The portrait instance is removed, plus the
                // landscape view under tagId when the anchor is visible.
                removeVerticalView(tagId, walletView);
                if (isAnchorVisible()) {
                    removeLandscapeView(tagId);
                }
            }
        });
        walletView.setOnWalletCloseListener(new WalletView.CloseListener() {
            @Override
            public void close() {
                removeVerticalView(tagId, walletView);
                if (isAnchorVisible()) {
                    removeLandscapeView(tagId);
                }
            }
        });

        float startTime = Float.valueOf(element.getStartTime());
        float delelyTime = Float.valueOf(element.getDelayTime());
        walletView.setVerticalSizeType(host.getVerticalSizeType());
        walletView.setData(element);
        // The view is placed with orientation flag 0 and the host's vertical-size setting, using
        // the same parsed start and delay times.
        walletView.updatePosition(session, startTime, delelyTime, 0, host.isVerticalSize());
        addVerticalView(tagId, walletView);
    }

    /**
     * Requests a promo code for the given id. On a parsed response it replaces the packet with the
     * promo card.
     */
    private void fetchPromoCode(String id) {
        String wallerUrl = "https://api.example/api/v1/ads/" + id + "/promo_code";
        HttpClient.get().url(wallerUrl).build().execute(new HttpCallback() {
            @Override
            public void onResponse(String s, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the body is not valid JSON, the method returns and the packet stays on
                // screen.
                if (jsonObject == null) {
                    return;
                }
                // optString returns an empty string when the key is absent. Only a non-empty code
                // is saved for reuse, but the card below is shown either way.
                String promocode = jsonObject.optString("promoCode");
                AppLog.log("领取到的优惠码：" + promocode);
                if (promocode != null && !"".equals(promocode))
                    WalletPrefs.saveWallet(context, tagId, promocode);

                removeLandscapeView(tagId);
                showPromoCard(promocode);
            }

            @Override
            public void onError(HttpRequest httpRequest, Exception e, int i) {

            }
        });
    }


}
