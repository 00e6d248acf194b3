/*
 * Turns a vote Element into a VoteBean and hands it, together with its string form, to the
 * BuildVoteListener. setVoteData ignores data that has no items. It builds only when a listener is
 * already set, so setBuildVoteListener must be called first; otherwise the data is stored but
 * never built.
 */
package cn.com.dalsano.videopls.venvy.session;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;
import cn.com.dalsano.videopls.venvy.entry.listeners.BuildVoteListener;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs2.TimeDiffPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建上行投票广播
 */

public class VoteBuilder {

    private Context context;
    private Element voteData;
    private BuildVoteListener listener;

    public VoteBuilder(Context context) {
        this.context = context;
    }

    public void setBuildVoteListener(BuildVoteListener listener) {
        this.listener = listener;
    }

    public void setVoteData(Element voteData) {
        if (voteData == null || voteData.getItems() == null || voteData.getItems().isEmpty()) {
            return;
        }
        this.voteData = voteData;
        if (this.listener == null) {
            return;
        }
        buildVote();
    }

    private void buildVote() {
        Card card = voteData.getCard();
        List<VoteOption> voteLinuxData = voteData.getItems();
        List<VoteBean.VoteItem> voteItems = new ArrayList<>(voteLinuxData.size());
        // Each option keeps its list position as its index.
        for (int index = 0, size = voteLinuxData.size(); index < size; index++) {
            VoteOption voteInfo = voteLinuxData.get(index);
            VoteBean.VoteItem.VoteItemParamsBuilder builder = new VoteBean.VoteItem.VoteItemParamsBuilder();
            builder.setItemId(voteInfo.getId())
                    .setCount(voteInfo.getCount())
                    .setItemTitle(voteInfo.getTitle())
                    .setIndex(index)
                    .setPic(voteInfo.getPic());
            voteItems.add(builder.build());
        }

        // 剩余投票秒数，按服务器时间校正
        long phoneTime = System.currentTimeMillis() + TimeDiffPrefs.getTimeDiff(context);
        long startTime = voteData.getDeadlineMillis();
        long linuxTime = card.getTimestamp();
        int voteTime = (int) ((linuxTime - (phoneTime - startTime)) / 1000);
        if (voteTime < 0) {
            voteTime = 0;
        }
        VoteBean.VoteParamsBuilder builder = new VoteBean.VoteParamsBuilder();
        builder.setVoteId(voteData.getId())
                .setTitle(card.getTitle())
                .setEnd(voteData.isEnd())
                .setItems(voteItems)
                .setVoteTime(voteData.isEnd() ? 0 : voteTime);
        VoteBean voteBean = builder.build();
        listener.buildVote(voteBean, voteBean.toString());
    }
}
