/*
 * Turns an integer animation code, fixed at construction, into a new picture overlay view. 0 gives
 * the plain PicBaseView and 1 to 9 each give one animated subclass, for example 7 for the swinging
 * RotateLoader and 9 for the ripple-and-line WaveView.
 */
package cn.com.dalsano.videopls.venvy.view.pic.animation;

import android.content.Context;

public class ViewFactory {

    /**
     * Animation code chosen by the caller; the default 0 means no animation.
     */
    private int animation = 0;

    public ViewFactory(int animation) {
        this.animation = animation;
    }

    public PicOverlay createView(Context context) {
        PicBaseView baseView = null;
        // Codes outside 0 to 9 match no case, so baseView stays null and createView returns null.
        switch (animation) {
            case 0://无动画
                baseView = new PicBaseView(context);
                break;
            case 1://淡入淡出
                baseView = new FadePicView(context);
                break;
            case 2://闪动
                baseView = new ScalePicView(context);
                break;
            case 3://翻转
                baseView = new FlipPicView(context);
                break;
            case 4://呼吸
                baseView = new BreathPicView(context);
                break;
            case 5://滚动
                baseView = new ScrollPicView(context);
                break;
            case 6://蛇形
                baseView = new KnifePicView(context);
                break;
            case 7://摇动
                baseView = new RotateLoader(context);
                break;
            case 8://冲水
                baseView = new WavePicView(context);
                break;
            case 9://冲水箭头
                baseView = new WaveView(context);
                break;
        }
        return baseView;
    }

}
