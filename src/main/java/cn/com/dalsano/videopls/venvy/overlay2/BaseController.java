/*
 * Abstract base for overlay controllers tied to an OverlayManager host. The constructor pulls the
 * session, context and AppInfo from the host. setData then copies an Element's id, its card's id,
 * its type and its z-index into fields and into an AdData record for subclasses. The remaining
 * helpers forward view adds, view removals and orientation queries to the host, and subclasses
 * supply show.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.common.core.util.AppInfo;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.ad.AdData;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

public abstract class BaseController {
    protected Context context;
    protected OverlayManager host;
    protected AppInfo handlerHost;
    protected UserSession session;
    protected Element element;
    protected Card item;
    protected String typeText = "";
    protected String tagId = "";
    protected int itemValue = 0;
    protected String itemId = "";
    protected AdData tagInfo;

    public BaseController(OverlayManager host) {
        bindHost(host);
    }

    /**
     * Needs a non-null host, because every line here calls it.
     */
    protected void bindHost(OverlayManager host) {
        this.host = host;
        session = host.getConfig();
        context = host.getContext();
        handlerHost = host.getAppInfoInstance();
    }

    /**
     * The element and its card must be non-null. tagId comes from the element, itemId and
     * itemValue come from the card, and typeText is the type as text; for example, a type of 3
     * gives "3".
     */
    protected void setData(Element baiduAdData) {
        element = baiduAdData;
        tagId = element.getId();
        item = element.getCard();
        itemId = item.getId();
        typeText = String.valueOf(baiduAdData.getType());
        itemValue = item.getZIndex();
        // A fresh AdData is built on each call, so a previously obtained tagInfo reference keeps
        // the earlier element's values.
        tagInfo = new AdData();
        tagInfo.setElement(baiduAdData);
        tagInfo.setTagId(tagId);
        tagInfo.setItemId(itemId);
        tagInfo.setExtra(item.getExtra());
        tagInfo.setType(typeText);

    }


    protected int getDirection() {
        return host.getDirection();
    }

    protected boolean isFullScreen() {
        return host.isLandscapeSize();
    }

    protected boolean isIdle() {
        return host.isVerticalSize();
    }

    protected void addVerticalView(String id, View view) {
        host.addVerticalView(tagId, view);
    }

    protected boolean isAnchorVisible() {
        return host.isLandscapeDirection();
    }

    protected void removeLandscapeView(String id, View view) {
        host.removeLandscapeView(id, view);
    }

    protected void removeLandscapeView(String id) {
        host.removeLandscapeView(id);
    }

    protected void removeLandscapeView(View view) {
        host.removeLandscapeView(view);
    }

    protected void removeVerticalView(String id, View view) {
        host.removeVerticalView(id, view);
    }

    protected void removeVerticalView(String id) {
        host.removeVerticalView(id);
    }

    protected void addLandscapeView(String id, View view) {
        host.addLandscapeView(id, view);
    }

    protected void addLandscapeView(View view) {
        host.addLandscapeView(view);
    }


    protected abstract void show();
}
