/*
 * Re-renders the result or detail state of vote views that are already on screen for one element,
 * without creating any new views. bind stores the element and its id, then reads the container's
 * direction to decide which orientation to refresh. For each orientation it looks up the view
 * registered under that id and calls the result method that matches the view's concrete type.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.view.vote.VoteBannerView;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanelView;
import cn.com.dalsano.videopls.venvy.view.vote.PicVoteView;
import cn.com.dalsano.videopls.venvy.view.vote.TextVoteView;

public class AdViewUpdater {

    protected OverlayManager container;
    protected Element ad;
    /**
     * Starts empty so lookups before bind use an empty key rather than null.
     */
    protected String adId = "";
    protected String adSource = "";

    private Context context;

    public AdViewUpdater(Context context, OverlayManager container) {
        this.context = context;
        this.container = container;
    }

    public void bind(Element ad) {
        this.ad = ad;
        adId = ad.getId();
        showByDirection();
    }

    protected int getDirection() {
        return container.getDirection();
    }
    /**
     * A direction outside 0–2 matches no case, so nothing is refreshed.
     */
    protected void showByDirection() {
        // 0: vertical, 1: landscape, 2: both
        switch (getDirection()) {
            case 0:
                refreshVerticalView();
                break;
            case 1:
                refreshLandscapeView();
                break;
            case 2:
                refreshVerticalView();
                refreshLandscapeView();
                break;
        }
    }

    private void refreshVerticalView(){
        View verticalView = container.getVerticalView(adId);
        // instanceof is false for null, so a missing view or a view of any other type is left
        // unchanged.
        if (verticalView instanceof TextVoteView) {
            ((TextVoteView) verticalView).showResult(ad);
        }else if (verticalView instanceof PicVoteView) {
            ((PicVoteView) verticalView).showResult(ad);
        }
    }
    private void refreshLandscapeView(){
        View landscapeView = container.getLandscapeView(adId);
        if (landscapeView instanceof VotePanelView) {
            ((VotePanelView) landscapeView).showDetail(ad);
        }else if (landscapeView instanceof VoteBannerView) {
            ((VoteBannerView) landscapeView).showAd(ad);
        }
    }

}
