/*
 * Callback that receives the chosen VoteOption together with a list of options.
 */
package cn.com.dalsano.videopls.venvy.listener;

import cn.com.dalsano.videopls.venvy.model.VoteOption;

import java.util.List;

/**
 * Item选择监听器
 */

public interface ItemSelectListener {
    void onItemSelected(VoteOption selectItem, List<VoteOption> items);
}
