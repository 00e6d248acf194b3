package cn.com.dalsano.videopls.venvy.entry.listeners;

import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;

import java.util.List;

/**
 * Callbacks for removing or invalidating a tag identified by id and item id.
 */
public interface ITagController {
    /**
     * 删除标签
     *
     * @param id
     * @param itemId
     */
    void deleteTag(String id, String itemId);


    /**
     * 标签失效
     *
     * @param id
     * @param itemId
     */
    void invalidTag(String id, String itemId, List<VoteBean.VoteItem> items);
}
