/*
 * Callback that receives a built VoteBean together with its string id.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;

public interface BuildVoteListener {
    void buildVote(VoteBean voteBean,String id);
}
