// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.lib.common.widget;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/** A Fresco image view drawn with rounded corners (a circle when the radius is half the size). */
public class CircleImageView extends SimpleDraweeView {

    public CircleImageView(Context context) {
        super(context);
    }

    public void setCircle(float radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    public void setRadii(float[] radii) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(radii));
    }
}
