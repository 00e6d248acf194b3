/*
 * Builds a play point from an Element and shows it as a locked draggable view with its controls
 * hidden, on one or both layers. bindPoint must come before showByDirection, because it copies the
 * card fields, layout and stored token into a new PlayItem and sets pointId. Each view is placed
 * by a WedgePositionCalculator fed with the layout, the view's direction and full screen. The two
 * views mirror each other's control status. Delete removes the views and sends
 * TagController.delete; pause only sends pause; both requests use pointId and the token read at
 * bind time.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.Layout;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.session.TagController;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.view.draggable.DotControlView;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.factory.BaseViewFactory;
import cn.com.dalsano.videopls.venvy.view.factory.LiveViewFactory;
import cn.com.dalsano.videopls.venvy.view.factory.TypeViewFactory;

public class PlayPointController {
    private PlayItem pointData;
    private ViewLayoutManager host;
    private String pointId;
    private Context context;

    private int style;
    private String type;

    /**
     * Layout from the last bound element, read by each position calculator.
     */
    private Layout playInfo;

    public PlayPointController(ViewLayoutManager host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void bindPoint(Element element) {
        // element.getCard() must be non-null, because every card field is read from it.
        Card card = element.getCard();
        playInfo = element.getLayout();

        pointData = new PlayItem();
        pointData.setId(element.getId());
        // The token is read once at bind time, so a later token change does not reach this point's
        // pause or delete requests.
        pointData.setToken(VideoPrefs.getToken(context));
        pointData.setButtons(card.getButtons());
        pointData.setPic(card.getPic());
        pointData.setTags(card.toLabelArray());
        pointData.setRules(card.getTextInfos());
        pointData.setTypeByKeyword(card.getCardType());
        pointData.setStyle(card.getStyle());
        pointData.setCaption(card.getTemplateName());
        pointData.setTitle(card.getTitle());
        pointData.setOptions(element.getItems());
        pointData.setGoods(card.convertInfos());

        // type and style are read back after the setters, so they hold what pointData stored, such
        // as the type worked out from the card keyword.
        type = pointData.getType();
        style = pointData.getStyle();

        // The same id keys the views on both layers and the pause and delete requests.
        pointId = element.getId();
    }

    public void showByDirection() {
        // Direction 0 adds the vertical view, 1 the landscape view and 2 both; any other value
        // adds none.
        switch (host.getDirection()) {
            case 0:
                addVerticalPoint();
                break;
            case 1:
                addLandscapePoint();
                break;
            case 2:
                addVerticalPoint();
                addLandscapePoint();
                break;
        }
    }

    private boolean isBoth() {
        return host.getDirection() == 2;
    }

    private DraggableLayout verticalView;
    private DraggableLayout landscapeView;

    private void addVerticalPoint() {
        AppLog.v("添加竖屏主播打点" + pointId);
        BaseViewFactory factory = new LiveViewFactory(context);
        factory.bind(pointData);
        verticalView = factory.createView();
        verticalView.setDirection(0);

        // Each view gets its own calculator, set to its direction and full screen, with the layout
        // computed from 0, 0.
        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setDirection(0);
        calculator.setLayoutInfo(playInfo);
        calculator.setFullScreen(true);
        calculator.computeLayout(0, 0);
        verticalView.setLocation(calculator);

        verticalView.setScreenType(1);
        verticalView.bind(pointData);
        // The view starts locked with its controls hidden.
        verticalView.setLocked(true);
        verticalView.hideControls();

        verticalView.setStatusChanageListener(new DotControlView.StatusListener() {
            @Override
            public void onStatusChanged(int status) {
                // With only the vertical view present, landscapeView is null and nothing is
                // mirrored. Otherwise status 0 shows, 1 hides and 2 resets the other view's
                // controls.
                if (landscapeView == null) return;
                switch (status) {
                    case 0:
                        landscapeView.showControls();
                        break;
                    case 1:
                        landscapeView.hideControls();
                        break;
                    case 2:
                        landscapeView.resetControls();
                        break;
                }
            }
        });
        verticalView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.removeVerticalView(pointId);
                // The other layer's view is removed only in both mode, and the server delete
                // follows the removal.
                if (isBoth()) {
                    host.removeLandscapeView(pointId);
                }
                deletePoint();
            }
        });

        verticalView.setPauseDotListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing sends the request but leaves the views on screen.
                pausePoint();
            }
        });

        host.addVerticalView(pointId, verticalView);
        // The vertical view is brought to the front, but the landscape view is not.
        verticalView.bringToFront();
    }

    private void addLandscapePoint() {
        BaseViewFactory factory = new TypeViewFactory(context);
        factory.bind(pointData);
        landscapeView = factory.createView();
        landscapeView.setDirection(1);
        landscapeView.setScreenType(0);

        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setDirection(1);
        calculator.setLayoutInfo(playInfo);
        calculator.setFullScreen(true);
        calculator.computeLayout(0, 0);
        landscapeView.setLocation(calculator);

        landscapeView.bind(pointData);
        landscapeView.setLocked(true);
        landscapeView.hideControls();

        landscapeView.setStatusChanageListener(new DotControlView.StatusListener() {
            @Override
            public void onStatusChanged(int status) {
                // This mirrors the vertical listener, with verticalView null when only the
                // landscape view was added.
                if (verticalView == null) return;
                switch (status) {
                    case 0:
                        verticalView.showControls();
                        break;
                    case 1:
                        verticalView.hideControls();
                        break;
                    case 2:
                        verticalView.resetControls();
                        break;
                }
            }
        });
        landscapeView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.removeLandscapeView(pointId);
                if (isBoth()) {
                    host.removeVerticalView(pointId);
                }
                deletePoint();
            }
        });
        landscapeView.setPauseDotListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePoint();
            }
        });

        host.addLandscapeView(pointId, landscapeView);
    }


    private void pausePoint() {
        AppLog.v("---暂停----");
        // Each pause or delete creates a new TagController from pointId and the token stored at
        // bind time.
        new TagController(pointId, pointData.getToken()).pause();
    }

    private void deletePoint() {
        AppLog.v("---删除----");
        new TagController(pointId, pointData.getToken()).delete();
    }


}
