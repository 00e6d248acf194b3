/*
 * A card tile for one vote option: an image fills the tile, a one-line title is pinned to the
 * bottom and a one-line percentage label is centred on top. configure must run first, because it
 * creates the three child views that bind and setProgress later fill in. bind stores the option,
 * shows its title and loads its picture through Fresco. setProgress writes the percentage text.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.VoteOption;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardItemView extends FrameLayout {


    private Context context;
    private LinearLayout.LayoutParams containerParams;
    private SimpleDraweeView imageView;
    private VoteOption item;
    private TextView titleView;
    private TextView percentView;

    public CardItemView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.parseColor("#3D3D3D"));

    }

    /**
     * Sizes the card to the given width and the parent's full height using LinearLayout params, so
     * the card is meant to sit in a LinearLayout. Every card except index 0 gets a 15dp left
     * margin, which spaces it from the card before it. Children are added image first, so the
     * title and percent views draw over the image.
     */
    public void configure(int width, int index) {
        containerParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        if (index != 0) {
            containerParams.leftMargin = DensityUtil.dp2px(context, 15f);
        }
        setLayoutParams(containerParams);
        createTitleView();
        createImageView();
        createPercentView();
        addView(imageView);
        addView(titleView);
        addView(percentView);
    }

    private void createPercentView() {
        percentView = new TextView(context);
        percentView.setTextColor(Color.WHITE);
        percentView.setTextSize(9);
        percentView.setSingleLine();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        percentView.setLayoutParams(params);
    }

    /**
     * Appends "%" to the value as given, so 42 shows "42%". No range check is done. The background
     * is replaced each call with a drawable of the same colour as the constructor's background.
     */
    public void setProgress(int progress) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#3D3D3D"));
        setBackgroundDrawable(drawable);
        percentView.setText(progress + "%");
    }

    /**
     * The title spans the full width and docks to the bottom edge. It has 3dp side padding and 2dp
     * top and bottom padding, and is limited to one line.
     */
    private void createTitleView() {
        titleView = new TextView(context);
        titleView.setBackgroundColor(Color.parseColor("#3D3D3D"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(9);
        titleView.setPadding(DensityUtil.dp2px(context, 3f),
                DensityUtil.dp2px(context, 2f),
                DensityUtil.dp2px(context, 3f),
                DensityUtil.dp2px(context, 2f));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        titleView.setLayoutParams(layoutParams);
    }

    /**
     * The layout params -1, -1 are MATCH_PARENT in both directions. FIT_XY stretches the picture
     * to fill the card and ignores its aspect ratio.
     */
    private void createImageView() {
        imageView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        imageView.setHierarchy(hierarchy);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Requires configure to have run, since titleView and imageView are created there. The item is
     * kept so that loadImage can read its picture URI.
     */
    public void bind(VoteOption item) {
        this.item = item;
        titleView.setText(item.getTitle());
        loadImage();
    }

    /**
     * Auto-play is turned on so that animated images start playing once they load.
     */
    private void loadImage() {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getPic())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);

    }

}
