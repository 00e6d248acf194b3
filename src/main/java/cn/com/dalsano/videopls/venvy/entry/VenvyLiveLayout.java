/*
 * Live-interaction view that sends setup and lifecycle calls to the mPresenter it inherits from
 * LiveLayout, and submits audience votes itself. Most methods pass their arguments to the
 * presenter unchanged and skip the call when mPresenter is null, so calling them before a
 * presenter exists does nothing. doVote does not use the presenter: it builds a VoteTask from the
 * arguments and this view's Context and submits it.
 */
package cn.com.dalsano.videopls.venvy.entry;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dalsano.videopls.venvy.entry.bean.VenvyAnchorUser;
import cn.com.dalsano.videopls.venvy.entry.listeners.BuildVoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.ITagController;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnWedgeCompletionListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.UpdateVoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.VoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.WedgeListener;
import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.util.VoteTask;

/**
 * 实时交互入口
 */
public class VenvyLiveLayout extends LiveLayout {

    //全屏
    public static final int VERTICAL_FULL_SCREEN = 0;
    // 非全屏
    public static final int VERTICAL_NONFULL_SCREEN = 1;

    public void setUpdateVoteListener(UpdateVoteListener updateVoteListener) {
        mPresenter.setUpdateVoteListener(updateVoteListener);
    }

    public void setBuildVoteListener(BuildVoteListener buildVoteListener) {
        mPresenter.setBuildVoteListener(buildVoteListener);
    }

    public void setTagController(ITagController tagController) {
        mPresenter.setTagController(tagController);
    }

    /**
     * The size setters keep vertical video, landscape video and screen dimensions as separate
     * values in the presenter; this view does not check or scale them.
     */
    public void setVerticalVideoWidth(int videoWidth) {
        if (mPresenter != null){
            mPresenter.setVerticalVideoWidth(videoWidth);
        }
    }

    public void setVerticalVideoHeight(int videoHeight) {
        if (mPresenter != null){
            mPresenter.setVerticalVideoHeight(videoHeight);
        }
    }

    public void setLandscapeVideoWidth(int videoWidth) {
        if (mPresenter != null){
            mPresenter.setLandscapeVideoWidth(videoWidth);
        }
    }

    public void setLandscapeVideoHeight(int videoHeight) {
        if (mPresenter != null){
            mPresenter.setLandscapeVideoHeight(videoHeight);
        }
    }

    public void setScreenWidth(int screenWidth) {
        if (mPresenter != null){
            mPresenter.setScreenWidth(screenWidth);
        }
    }

    public void setScreenHeight(int screenHeight) {
        if (mPresenter != null){
            mPresenter.setScreenHeight(screenHeight);
        }
    }

    public VenvyLiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VenvyLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VenvyLiveLayout(Context context) {
        super(context);
    }

    /**
     * Starts the presenter; does nothing when no presenter exists.
     */
    public void start() {
        if (mPresenter != null){
            mPresenter.start();
        }
    }


    /**
     * 销毁，进行资源释放
     */
    public void destroy() {
        // The null check lets destroy run safely on a view whose presenter was never set.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * The three strings reach the presenter in this same order; this view does not read them.
     */
    public void setKey(String domin, String sec, String username) {
        if (mPresenter != null) {
            mPresenter.setKey(domin, sec, username);
        }
    }

    public void setKey(String username, String sec) {
        // The first argument goes into the domin slot and the username slot gets null, so
        // setKey("u", "s") becomes setKey("u", "s", null).
        setKey(username, sec, null);
    }


    /**
     * secret
     */
    public void setSecret(String secret) {
        mPresenter.setSecret(secret);
    }


    /**
     * 设置竖屏模式
     */
    public void setVerticalSizeType(int verticalSizeType) {
        // The mode value is passed through unchanged, with no range check in this view.
        if (null != mPresenter) {
            mPresenter.setVerticalSizeType(verticalSizeType);
        }
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        if (null != mPresenter) {
            mPresenter.setOnViewClickListener(onViewClickListener);
        }
    }

    public void setWedgeListener(WedgeListener wedgeListener) {
        if (null != mPresenter) {
            mPresenter.setWedgeListener(wedgeListener);
        }
    }

    public void setOnWedgeCompletionListener(OnWedgeCompletionListener wedgeCompletionListener) {
        if (null != mPresenter) {
            mPresenter.setOnWedgeCompletionListener(wedgeCompletionListener);
        }
    }

    public void setOnClickShoppingChartListener(OnClickShoppingChartListener shoppingChartListener) {
        if (null != mPresenter) {
            mPresenter.setOnClickShoppingChartListener(shoppingChartListener);
        }
    }

    /**
     * 设置是否是主播
     */
    public void setAnchor(boolean isAnchor) {
        // Only forwards the flag; VenvyAnchorUser passed to setUser carries its own separate
        // isAnchor value.
        if (null != mPresenter) {
            mPresenter.setAnchor(isAnchor);
        }
    }

    /**
     * 设置主播用户信息；
     */
    @Override
    public void setUser(VenvyAnchorUser user) {
        // Delegates to LiveLayout unchanged; the override adds no behaviour.
        super.setUser(user);
    }

    /**
     *  观众选择投票项，发送信息
     *  @param itemId:选项id
     *  @param index:选项索引
     *  @param count:数量
     *  @param voteListener:投票回调
     */
    public void doVote(String itemId, int index,int count,VoteListener voteListener) {
        // Each call builds its own VoteTask, and itemId becomes the task's vote id.
        VoteTask request = new VoteTask();
        request.setVoteId(itemId);
        request.setIndex(index);
        request.setCount(count);
        // The task gets this view's Context from getContext.
        request.setContext(getContext());
        request.setListener(voteListener);
        // submit receives null; the voteListener set above is the only callback this method
        // supplies to the task.
        request.submit(null);
    }
}
