package cn.com.dalsano.videopls.venvy.entry.listeners;

/**
 * 监听view的点击事件
 */
public interface OnViewClickListener {
    /**
     * 点击回调接口
     *
     * @param type
     */
    public void onClick(String type);
}
