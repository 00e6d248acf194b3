/*
 * Base for card overlays: setData stores the element and its card, then calls bindData so
 * subclasses can fill their views, and subclasses supply startEntryAnimation.
 */
package cn.com.dalsano.videopls.venvy.view.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.sdk.common.listener.OnCloseListener;

/**
 * 卡片视图
 */
public abstract class BaseCardView extends FrameLayout {
    protected OnCloseListener disappearListener;//消失监听器
    protected FrameLayout.LayoutParams cardParams;
    protected Card item;
    protected Context context;
    protected Element data;
    /**
     * Any message, whatever its what, reports the card's disappearance to disappearListener; a
     * subclass that declares its own handler field hides this one.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (disappearListener != null) {
                disappearListener.onClose();
            }
        }
    };


    public BaseCardView(Context context) {
        super(context);
        this.context = context;
        setClickable(true);
    }

    public void setDisappearListener(OnCloseListener disappearListener) {
        this.disappearListener = disappearListener;
    }


    /**
     * data must be non-null, and item is taken from it before bindData runs.
     */
    public void setData(Element data) {
        this.data = data;
        this.item = data.getCard();
        bindData();
    }

    protected abstract void bindData();

    /**
     * 开始进入动画
     */
    public abstract void startEntryAnimation();


}
