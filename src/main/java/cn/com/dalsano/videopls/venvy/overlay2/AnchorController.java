/*
 * Manages an anchor entrance menu and its detail panels over the video. After setData, show adds a
 * FloatMenuView entrance for each orientation that the layout manager's direction selects, all
 * under the fixed id anchorEntranceId. Tapping an entrance adds a detail panel keyed by the data's
 * id: AnchorPanel for vertical, AnchorLayout for landscape, and both when the direction is 2.
 * Closing a panel removes the panels and makes the entrances visible again. Closing an entrance
 * only hides both entrances.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import java.util.List;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.anchor.AnchorLayout;
import cn.com.dalsano.videopls.venvy.view.anchor.AnchorPanel;
import cn.com.dalsano.videopls.venvy.view.anchor.FloatMenuView;

public class AnchorController {
    /**
     * Checked only by addVerticalAnchor; false skips the vertical entrance.
     */
    private boolean enabled = true;
    private ViewLayoutManager liveListener;
    private FloatMenuView verticalView;
    private FloatMenuView landscapeView;
    private List<PlayItem> results;
    private PageResult data;
    private Context context;
    /**
     * Key for the detail panels, taken from the data's id in setData; the entrances use a fixed
     * key instead.
     */
    private String tagId = "";

    public AnchorController(Context context, ViewLayoutManager listener) {
        this.context = context;
        this.liveListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Must run before show, because the entrance and panel builders read data and tagId starts
     * empty.
     */
    public void setData(PageResult data) {
        this.data = data;
        this.results = data.getResult();
        tagId = this.data.getId();
    }


    // direction: 0 vertical, 1 landscape, 2 both
    public void show() {
        // A value outside 0 to 2 adds no entrance.
        int direction = liveListener.getDirection();
        switch (direction) {
            case 0:
                addVerticalAnchor();
                break;
            case 1:
                addLandscapeAnchor();
                break;
            case 2:
                addVerticalAnchor();
                addLandscapeAnchor();
                break;
        }
    }

    /**
     * Evaluated at click time, so a direction change after show decides whether the second panel
     * is added.
     */
    private boolean isBoth() {
        return liveListener.getDirection() == 2;
    }

    /**
     * Removes only the panels keyed by tagId for the current direction; the entrances, under their
     * own key, stay. Exceptions are swallowed, so a missing view does not interrupt the close
     * path.
     */
    private void removeViews() {
        try {
            switch (liveListener.getDirection()) {
                case 0:
                    liveListener.removeVerticalView(tagId);
                    break;
                case 1:
                    liveListener.removeLandscapeView(tagId);
                    break;
                case 2:
                    liveListener.removeLandscapeView(tagId);
                    liveListener.removeVerticalView(tagId);
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void addVerticalAnchor() {
        if (!enabled) {
            return;
        }
        verticalView = new FloatMenuView(context);
        verticalView.setData(data);
        verticalView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                hideViews();
            }
        });
        verticalView.setOnClickAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a show-all tap, the tapped orientation always gets a panel, and the other
                // orientation gets one only when the direction is 2.
                addVerticalDetail(true);
                if (isBoth()) {
                    addLandscapeDetail(true);
                }
            }
        });
        verticalView.setClickCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addVerticalDetail(false);
                if (isBoth()) {
                    addLandscapeDetail(false);
                }
            }
        });

        liveListener.addVerticalView("anchorEntranceId", verticalView);
    }

    private void addVerticalDetail(boolean showAll) {
        AnchorPanel view = new AnchorPanel(context);
        view.setVenvyLivelistener(liveListener);
        // showAll is written into the shared data before the panel reads it, so each panel sees
        // the flag of its own tap; both panels from one tap get the same value.
        data.setShowAll(showAll);
        view.setChannelData(data);
        // Closing the panel tears down the panels and restores any entrances hidden by an earlier
        // entrance close.
        view.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeViews();
                showViews();
            }
        });
        liveListener.addVerticalView(tagId, view);
    }

    private void addLandscapeDetail(boolean showAll) {
        AnchorLayout view = new AnchorLayout(context);
        view.setVenvyLivelistener(liveListener);
        data.setShowAll(showAll);
        view.setChannelData(data);
        view.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeViews();
                showViews();
            }
        });
        liveListener.addLandscapeView(tagId, view);
    }

    private void hideViews() {
        // The null checks cover directions where only one entrance was built; the views stay
        // attached and are only set to GONE.
        if (landscapeView != null) {
            landscapeView.setVisibility(View.GONE);
        }
        if (verticalView != null) {
            verticalView.setVisibility(View.GONE);
        }
    }

    private void showViews() {
        if (landscapeView != null) {
            landscapeView.setVisibility(View.VISIBLE);
        }
        if (verticalView != null) {
            verticalView.setVisibility(View.VISIBLE);
        }
    }


    private void addLandscapeAnchor() {
        landscapeView = new FloatMenuView(context);
        landscapeView.setData(data);
        // The landscape entrance is attached before its listeners are set; the listeners mirror
        // the vertical ones with the orientations swapped.
        liveListener.addLandscapeView("anchorEntranceId", landscapeView);
        landscapeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                hideViews();
            }
        });
        landscapeView.setOnClickAllListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addLandscapeDetail(true);
                if (isBoth()) {
                    addVerticalDetail(true);
                }
            }
        });
        landscapeView.setClickCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addLandscapeDetail(false);
                if (isBoth()) {
                    addVerticalDetail(false);
                }
            }
        });
    }
}
