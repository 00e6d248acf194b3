/*
 * Submits one live vote per vote id. A vote already recorded in VotePrefs fails at once with code
 * 1; otherwise a POST sends the chosen index and count, and on success the vote is recorded before
 * the listener is told. Context and vote id must be set before submit.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;

import cn.com.base.common.callback.ResultListener;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;
import cn.com.dalsano.videopls.venvy.entry.listeners.VoteListener;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;

public class VoteTask implements ResultListener {

    private Context mContext;
    private int mCount;
    private String mVoteId;
    /**
     * Sent as optionIdx, and stays 0 unless setIndex is called.
     */
    private int mIndex = 0;
    private VoteListener mListener;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setListener(VoteListener listener) {
        mListener = listener;
    }

    public void setVoteId(String voteId) {
        mVoteId = voteId;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public void onResult(Object o) {
        // The result is cast to Void and then ignored. Null passes the cast; any other object
        // throws ClassCastException.
        submit((Void) o);
    }

    public void submit(Void aVoid) {
        if (VotePrefs.isLiveVoted(mContext, mVoteId)) {

            if (mListener != null) {
                mListener.voteFailed(mVoteId, 1, "抱歉，您已经投过票");
            }
            return;
        }

        String url = "http://api.tagservice.example/api/v1/tags/" + mVoteId + "/vote";
        HttpClient.post()
                .url(url)
                .addParam("optionIdx", mIndex + "")
                .addParam("multiple", "1")
                .addParam("count",mCount + "")
                .addHeader("Accept", "application/json")
                .timeout(100)
                .build().enqueue(new HttpCallback() {

            @Override
            public void onError(HttpRequest call, Exception e, int id) {
                // Network errors report code 0 and leave the vote unrecorded, so a retry is
                // allowed.
                if (mListener != null) {
                    mListener.voteFailed(mVoteId, 0, "网络请求错误");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Recording the vote before voteSuccess means the listener already sees the vote
                // as taken.
                VotePrefs.setLiveVoted(mContext, mVoteId);
                if (mListener != null) {
                    mListener.voteSuccess(mVoteId);
                }
            }
        });
    }
}
