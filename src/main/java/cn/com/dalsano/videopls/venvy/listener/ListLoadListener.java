/*
 * Callback that receives a loaded list of VoteOption items.
 */
package cn.com.dalsano.videopls.venvy.listener;

import cn.com.dalsano.videopls.venvy.model.VoteOption;

import java.util.List;

/**
 * 数据加载监听器
 */

public interface ListLoadListener {
	void onItemsLoaded(List<VoteOption> items);
}
