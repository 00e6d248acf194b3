/*
 * Applies vote-count updates from a JSON message to an on-screen praise list. The message is
 * parsed, the target view is looked up by its id through the layout manager, and the counts are
 * pushed to that view.
 */
package cn.com.dalsano.videopls.venvy.vote;

import android.view.View;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PraiseData;
import cn.com.dalsano.videopls.venvy.model.PraiseNum;
import cn.com.dalsano.videopls.venvy.util.VoteJsonParser;
import cn.com.dalsano.videopls.venvy.view.praise.PraiseListView;

import java.util.List;

public class VoteUpdater {
    private ViewLayoutManager viewProvider;
    private String id;
    private List<PraiseNum> items;
    private View view;

    public VoteUpdater(ViewLayoutManager viewProvider) {
        this.viewProvider = viewProvider;
    }


    public void updateVotes(String msg) {
        PraiseData praiseData = new VoteJsonParser().parseTag(msg).getPraise();
        id = praiseData.getId();
        items = praiseData.getNumbers();
        // With no counts there is nothing to show, so the method returns before looking up the
        // view.
        if (items == null || items.isEmpty()) {
            return;
        }
        applyVotesToView();
    }

    private void applyVotesToView() {
        view = viewProvider.getView(id);
        if (view == null) {
            AppLog.log("点赞更新数据null");
            return;
        }
        // A view of any other type under that id is ignored without logging.
        if (view instanceof PraiseListView) {
            ((PraiseListView) view).updatePraiseNums(items);
        }
    }
}
