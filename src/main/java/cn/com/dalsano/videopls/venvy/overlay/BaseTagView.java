/*
 * Base tag view that makes itself clickable and turns switchOn on through initView, keeps the
 * Element it shows in upData, and leaves most display methods as empty hooks.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;

import cn.com.dalsano.videopls.venvy.model.Element;

import java.util.LinkedList;
import java.util.Queue;

public class BaseTagView extends BaseLiveLayout {

    protected Element upData;
    private static final Queue<BaseTagView> instances = new LinkedList<>();
    /**
     * Calls release on each view held in the static instances queue.
     */
    public static void close() {
        for (BaseTagView cardView : instances) {
            cardView.release();
        }
    }
    /**
     * Field initializers run before initView is called here, so switchOn ends up true.
     */
    public BaseTagView(Context context) {
        super(context);
        initView(mContext);
    }

    public void initView(Context context) {
        setClickable(true);
        setSwitch(true);
    }

    public void show() {

    }

    public void hide() {
    }

    public void setIcon(String url) {
    }

    public void setTitle(String title) {

    }

    /**
     * Does nothing here; TextTagView overrides it to size its text view.
     */
    public void setSize(int arg1, int arg2) {

    }

    public void setUpData(Element upData) {
        this.upData = upData;
    }

    public Element getUpData() {
        return upData;
    }

    protected AnimationListener animationTagListener;

    public interface AnimationListener {
    }

    public void setAnimationLiveTagListener(AnimationListener animationTagListener) {
        this.animationTagListener = animationTagListener;
    }

    public void release() {

    }

    protected boolean switchOn = false;

    public void setSwitch(boolean ok) {
        switchOn = ok;
    }
}
