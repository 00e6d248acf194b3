/*
 * Chooses a vote panel by the bound style after mapping 10200 to 0 and 10201 to 1. Style 0 gives
 * VoteCardView, 1 gives VotePanel, 2 gives VoteResultView, and anything else null. LiveViewFactory
 * routes its vote type here.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import android.content.Context;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.VoteCardView;
import cn.com.dalsano.videopls.venvy.view.draggable.VotePanel;
import cn.com.dalsano.videopls.venvy.view.draggable.VoteResultView;

public class PanelViewFactory extends BaseViewFactory {


    public PanelViewFactory(Context context) {
        super(context);
    }

    @Override
    public DraggableLayout createView() {
        DraggableLayout view = null;
        // styles 10200 and 10201 are shown as styles 0 and 1
        if (style == 10200) {
            // This overwrites the bound style, so a later createView on this factory sees the
            // mapped value.
            style = 0;
        }
        if (style == 10201) {
            style = 1;
        }
        switch (style) {
            case 0:
                view = new VoteCardView(context);
                break;
            case 1:
                // Logs a fixed debug marker before the panel is created.
                AppLog.debug("----------扁平风主播打点--------------");
                view = new VotePanel(context);
                break;
            case 2:
                view = new VoteResultView(context);
                break;
        }
        return view;
    }

}
