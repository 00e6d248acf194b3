/*
 * Callback for scroll changes of a VoteScrollView, giving its new and its previous left and top
 * positions.
 */
package cn.com.dalsano.videopls.venvy.listener;

import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

/**
 * 位置监听器
 */

public interface PositionListener {

    void onPositionChanged(VoteScrollView scrollView, int l, int t, int oldl, int oldt);
}
