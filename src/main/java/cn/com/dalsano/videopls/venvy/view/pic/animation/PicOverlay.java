/*
 * Contract shared by the picture overlays: callers supply data, listeners and a layout direction,
 * then call playEnter to run the entry effect, and cancel stops the display countdown in
 * PicBaseView.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;
import cn.com.dalsano.videopls.venvy.model.Element;

/**
 * 图片动画接口
 */
public interface PicOverlay {

    public void setData(Element data);

    void setOnTimeCountDownListener(FinishListener onTimeCountDownListener);

    public void setOnItemListener(AdClickListener listener);

    public void setOnCloseButtonClickListener(OnCloseListener listener);

    public void layoutByDirection(int direction, boolean isfullScreen);

    public void cancel();

    public void playEnter();

}
