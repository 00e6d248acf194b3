/*
 * A menu entry made of a remote icon with a small white caption under it, stacked in a
 * FrameLayout. The constructor type picks the icon address and caption. It must be applied before
 * the icon and label are built, since both read those fields. triggerClick lets a parent route a
 * tap to this entry and fire its click listener.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Lays out as a 35dp-wide cell with LinearLayout params, so it is meant to sit inside a
 * LinearLayout.
 */
public class AppEntryView extends FrameLayout {

    private LinearLayout.LayoutParams rootParams;
    private Context context;
    private SimpleDraweeView iconView;
    private FrameLayout.LayoutParams iconParams;
    private TextView labelView;
    private FrameLayout.LayoutParams labelParams;
    private String iconUrl;
    private String label;

    /**
     * Order matters: setData fills iconUrl and label, which initIcon and initLabel then use.
     */
    public AppEntryView(Context context, int type) {
        super(context);
        this.context = context;
        initRootParams();
        setData(type);
        initIcon();
        initLabel();
    }

    /**
     * Sets the clickable state, and performs a click only when canClick is true; otherwise it just
     * leaves the entry unclickable.
     */
    public void triggerClick(boolean canClick) {
        setClickable(canClick);
        if (canClick)
            performClick();
    }

    /**
     * Only 0 and 1 are handled; any other type leaves iconUrl and label null.
     */
    private void setData(int type){
        switch (type) {
            case 0:
                iconUrl = "http://cdn.sdk.example/images/android/anchor_all_icon.png";
                label = "全部应用";
                break;
            case 1:
                iconUrl = "http://cdn.sdk.example/images/android/anchor_common_icon.png";
                label = "常用应用";
                break;
        }
    }

    private void initRootParams() {
        int width = DensityUtil.dpToPx(context, 35);
        rootParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 and centre gravity let the parent LinearLayout share its space among the
        // entries and centre each one.
        rootParams.gravity = Gravity.CENTER;
        rootParams.weight = 1;
        this.setLayoutParams(rootParams);
    }

    private void initIcon() {
        iconView = new SimpleDraweeView(context);
        int width = DensityUtil.dpToPx(context, 35);
        int height = DensityUtil.dpToPx(context, 35);
        iconParams = new FrameLayout.LayoutParams(width, height);
        iconParams.topMargin = DensityUtil.dpToPx(context, 10);
        iconView.setLayoutParams(iconParams);
        addView(iconView);
        // Fresco loads the image from the network, and setAutoPlayAnimations starts animated
        // images on their own.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(iconUrl)
                .setAutoPlayAnimations(true).build();
        iconView.setController(controller);
    }


    private void initLabel() {
        labelView = new TextView(context);
        labelView.setTextSize(8f);
        labelView.setTextColor(Color.WHITE);
        labelView.setText(label);
        // Centred horizontally in the frame, under the icon.
        labelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        int iconPadding = DensityUtil.dpToPx(context, 2);
        int topMargin = DensityUtil.dpToPx(context, 10);
        int iconHeight = DensityUtil.dpToPx(context, 35);
        // Places the text under the icon with a 2dp gap: a 10dp top margin, plus the 35dp icon,
        // plus 2dp, for 47dp.
        labelParams.topMargin = topMargin + iconPadding + iconHeight;
        labelView.setLayoutParams(labelParams);
        addView(labelView);
    }

}
