/*
 * Turns the integer animation code given at construction into a new TagView, built with the
 * caller's Context, each time createView is called. Codes 0 through 9 each pick one overlay class.
 * Any other code matches no case and createView returns null.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;

public class PicAnimationFactory {

    private int animation = 0;

    public PicAnimationFactory(int animation) {
        this.animation = animation;
    }


    public TagView createView(Context context){
        TagView tagView = null;
        // The factory keeps no reference to the views it creates, so every call returns a separate
        // instance configured the same way.
        switch (animation){
            case 0:
                tagView = new SimplePicOverlay(context);
                break;
            case 1:
                tagView = new FadeInPicOverlay(context);
                break;
            case 2:
                tagView = new ScaleInPicOverlay(context);
                break;
            case 3:
                tagView = new RotatePicOverlay(context);
                break;
            case 4:
                tagView = new BreathPicOverlay(context);
                break;
            case 5:
                tagView = new SlideTagView(context);
                break;
            case 6:
                tagView = new KnifeLightPicOverlay(context);
                break;
            case 7:
                tagView = new RotatingWaveView(context);
                break;
            case 8:
                tagView = new PicTagView(context);
                break;
            case 9:
                tagView = new PicOverlayView(context);
                break;
        }
        return  tagView;
    }
}
