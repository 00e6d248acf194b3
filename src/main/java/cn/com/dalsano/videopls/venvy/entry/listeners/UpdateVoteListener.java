/*
 * Callback that receives a list of vote items, the tag id and an action string.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;

import java.util.List;

public interface UpdateVoteListener {
    void update(List<VoteBean.VoteItem> items,String tagId, String action);
}
