/*
 * Shows a praise list. Overriding show bypasses the base direction, enabled check and exposure
 * report. Each call builds a new view and registers it under itemId.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import cn.com.dalsano.videopls.venvy.view.praise.PraiseListView;

/**
 * 三级控制器，view item 是指，单独对某种控件进行展示，而不使用静态标签
 */
public class ViewItem extends BaseItem {
    private PraiseListView pageView;

    @Override
    public void show() {
        pageView = new PraiseListView(context);
        pageView.setData(data);
        pageView.updateLocationForScreen();
        //通知视频容器，添加一个新的可触摸的view，并指定view的tag，通过tag我们可以移除指定的一个view
        addView(itemId, pageView);
    }
}
