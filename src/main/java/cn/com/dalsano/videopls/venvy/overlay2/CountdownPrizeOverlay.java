/*
 * Shows a countdown cart icon on the vertical layer, the landscape layer or both. When the icon's
 * timer ends, it is replaced by a shopping card list. show() builds views only when the item's
 * offset is 1, but it sends the two show reports on every call. Each icon and card is added and
 * removed under tagId through the inherited layer methods. A card item click passes its link to
 * host.showDirectionalTag together with the controller's itemValue and tagInfo.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.view.shopping.CartIconView;
import cn.com.dalsano.videopls.venvy.view.shopping.ShoppingCardView;

public class CountdownPrizeOverlay extends BaseController {
    public CountdownPrizeOverlay(OverlayManager host) {
        super(host);
    }

    @Override
    protected void show() {
        // Only offset 1 builds any view; any other offset goes straight to reporting, so the show
        // reports are still sent with nothing added.
        switch (item.getOffset()) {
            case 1:
                showCountdownByDirection();
                break;
        }

        //展示上报
        String typeCode = String.valueOf(element.getType());
        handlerHost.reportShow(
                tagId, itemId, "", typeCode, "0", "0");
        handlerHost.reportItemShow(tagId, itemId, "ffffffffffffffffffffffff", "", typeCode);
    }

    private void showCountdownByDirection() {
        // Direction 0 builds the vertical views, 1 the landscape views and 2 both; any other value
        // builds nothing.
        switch (getDirection()) {
            case 0:
                showVerticalCountdown();
                break;
            case 1:
                showLandscapeCountdown();
                break;
            case 2:
                showVerticalCountdown();
                showLandscapeCountdown();
                break;
        }
    }

    private void showLandscapeCountdown() {
        final CartIconView cartIcon = new CartIconView(context);
        // On finish the icon is removed before the card list is added under the same tagId, so the
        // two are never in the landscape layer together.
        cartIcon.setOnTimeCountDownListener(new FinishListener() {
            @Override
            public void onFinish() {
                removeLandscapeView(tagId, cartIcon);
                showLandscapePrizeList();
            }
        });
        cartIcon.setCloudGoods(element);
        // Every landscape view in this class gets location 1 and every vertical one gets 0.
        cartIcon.setLocation(1);
        addLandscapeView(tagId, cartIcon);
    }

    private void showLandscapePrizeList() {
        final ShoppingCardView shoppingCard = new ShoppingCardView(context);
        shoppingCard.setOnCloseCLickListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeLandscapeView(tagId, shoppingCard);
            }
        });
        shoppingCard.setOnItemClickListener(new AdClickListener() {
            @Override
            public void onClick(String link) {
                // The clicked item's link goes to the host together with this controller's
                // itemValue and tagInfo; the card itself stays on screen.
                host.showDirectionalTag(link, itemValue, tagInfo);
            }
        });
        shoppingCard.setData(element);
        shoppingCard.setLocation(1);
        addLandscapeView(tagId, shoppingCard);
    }

    private void showVerticalCountdown() {
        // In full screen the vertical countdown is skipped, so direction 2 then shows only the
        // landscape pair.
        if (isFullScreen()) return;
        final CartIconView cartIcon = new CartIconView(context);
        cartIcon.setOnTimeCountDownListener(new FinishListener() {
            @Override
            public void onFinish() {
                removeVerticalView(tagId, cartIcon);
                showVerticalPrizeList();
            }
        });
        cartIcon.setCloudGoods(element);
        cartIcon.setLocation(0);
        addVerticalView(tagId, cartIcon);
    }

    private void showVerticalPrizeList() {
        final ShoppingCardView shoppingCard = new ShoppingCardView(context);
        shoppingCard.setOnCloseCLickListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeVerticalView(tagId, shoppingCard);
            }
        });
        shoppingCard.setOnItemClickListener(new AdClickListener() {
            @Override
            public void onClick(String link) {
                host.showDirectionalTag(link, itemValue, tagInfo);
            }
        });
        shoppingCard.setData(element);
        shoppingCard.setLocation(0);
        addVerticalView(tagId, shoppingCard);
    }

}
