/*
 * Shows an animated picture overlay in the vertical layout, the landscape layout, or both,
 * depending on getDirection. Each overlay comes from a ViewFactory chosen by the element's
 * animation. It is wired with countdown-finish, close and click listeners and then added under
 * tagId. Finishing or closing one overlay also removes the other layout's view with the same tagId
 * while the anchor is visible, so paired overlays disappear together. show() sends the show,
 * item-show and exposure reports once per call, whatever the direction. The inherited fields
 * (element, item, tagId, itemId, handlerHost, host, tagInfo, itemValue, typeText) must be filled
 * before show.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.text.TextUtils;
import android.view.View;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.pic.animation.PicOverlay;
import cn.com.dalsano.videopls.venvy.view.pic.animation.ViewFactory;

public class PicItem extends BaseController {

    public PicItem(OverlayManager lcVideoView) {
        super(lcVideoView);
    }

    @Override
    protected void bindHost(OverlayManager lcVideoView) {
        super.bindHost(lcVideoView);
    }

    @Override
    protected void show() {
        // 0: vertical, 1: landscape, 2: both
        switch (getDirection()) {
            case 0:
                showVerticalPic();
                break;
            case 1:
                showLandscapePic();
                break;
            case 2:
                showVerticalPic();
                showLandscapePic();
                break;
            default:
                break;
        }
        // reportShow is given the element's numeric type as text, while reportItemShow is given
        // the inherited typeText. These reports also run when the direction matches no case and
        // nothing was shown.
        String typeStr = String.valueOf(element.getType());
        handlerHost.reportShow(tagId, itemId, "", typeStr, "0", "0");
        handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeText);
        MonitorReporter.reportExposure(context, item.getMonitors());
    }

    private void showVerticalPic() {
        final String typeStr = String.valueOf(element.getType());
        int animation = element.getAnimation();
        final PicOverlay picOverlay = new ViewFactory(animation).createView(context);
        picOverlay.setOnTimeCountDownListener(new FinishListener() {

            @Override
            public void onFinish() {
                // The overlay's countdown is cancelled before removal. The close path below
                // removes the view and also reports an open event.
                picOverlay.cancel();
                removeVerticalView(tagId, (View) picOverlay);
                if (isAnchorVisible()) {
                    removeLandscapeView(tagId);
                }
            }
        });
        picOverlay.setOnCloseButtonClickListener(new OnCloseListener() {

            @Override
            public void onClose() {
                removeVerticalView(tagId, (View) picOverlay);
                if (isAnchorVisible()) {
                    removeLandscapeView(tagId);
                }
                handlerHost.reportOpen(tagId, itemId, "", typeStr);
            }
        });
        picOverlay.setOnItemListener(new AdClickListener() {

            @Override
            public void onClick(String url) {
                // In the vertical layout every tap, even with an empty url, goes to the host and
                // is tracked.
                host.showDirectionalTag(url, itemValue, tagInfo);
                MonitorReporter.reportClick(context, item.getMonitors());

                handlerHost.reportOpen(tagId, itemId, "", typeStr);
                handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeStr);

                handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
            }
        });
        picOverlay.setData(element);
        // setData must come before layoutByDirection, which uses 0 for vertical here and 1 in the
        // landscape variant. The enter animation starts before the view is added to the layout.
        picOverlay.layoutByDirection(0, isIdle());
        picOverlay.playEnter();
        addVerticalView(tagId, (View) picOverlay);
    }

    private void showLandscapePic() {
        final String typeStr = String.valueOf(element.getType());
        int animation = element.getAnimation();
        final PicOverlay picOverlay = new ViewFactory(animation).createView(context);
        picOverlay.setOnTimeCountDownListener(new FinishListener() {

            @Override
            public void onFinish() {
                picOverlay.cancel();
                removeLandscapeView(tagId, (View) picOverlay);
                if (isAnchorVisible()) {
                    removeVerticalView(tagId);
                }
            }
        });
        picOverlay.setOnCloseButtonClickListener(new OnCloseListener() {

            @Override
            public void onClose() {
                removeLandscapeView(tagId, (View) picOverlay);
                if (isAnchorVisible()) {
                    removeVerticalView(tagId);
                }
                handlerHost.reportOpen(tagId, itemId, "", typeStr);
            }
        });
        picOverlay.setOnItemListener(new AdClickListener() {

            @Override
            public void onClick(String url) {
                // In the landscape layout an empty url skips the host call and tracking, but the
                // click monitors are still reported.
                if (!TextUtils.isEmpty(url)) {
                    host.showDirectionalTag(url, itemValue, tagInfo);

                    handlerHost.reportOpen(tagId, itemId, "", typeStr);
                    handlerHost.trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", typeStr);

                    handlerHost.reportJump(tagId, itemId, "ffffffffffffffffffffffff", "");
                }
                MonitorReporter.reportClick(context, item.getMonitors());
            }
        });
        picOverlay.setData(element);
        picOverlay.layoutByDirection(1, isIdle());
        picOverlay.playEnter();
        addLandscapeView(tagId, (View) picOverlay);
    }

}
