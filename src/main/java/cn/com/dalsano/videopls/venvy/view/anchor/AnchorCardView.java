/*
 * Builds a fixed-size anchor card with an icon at the top left, a one-line title beside it and a
 * darker container underneath that holds a detail panel. The constructor creates each child and
 * then adds icon, title and container in that order, so later children draw over earlier ones
 * where they overlap. bindData is the only way content arrives: it stores the item, starts a
 * type-specific icon load, sets the title and swaps in a fresh panel built by PanelFactory. The
 * three align methods all edit the same layoutParams object, so each call overwrites what the
 * previous one set.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.factory.PanelFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 多元素锚点面板。
 */
public class AnchorCardView extends android.widget.FrameLayout {
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private int width;
    private int height;
    private PlayItem data;
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    private FrameLayout listContainer;
    private FrameLayout.LayoutParams containerParams;
    private SimpleDraweeView iconView;
    private FrameLayout.LayoutParams iconParams;

    public AnchorCardView(Context context) {
        super(context);
        this.context = context;
        // initLayout runs first because it creates layoutParams, which the align methods later
        // edit, and stores the width that getDetailWidth returns.
        initLayout();
        initBackground();
        initIcon();
        initTitle();
        initContainer();
        addView(iconView);
        addView(titleView);
        addView(listContainer);
    }


    /**
     * 左对齐。
     */
    protected void alignLeft() {
        // alignCenter sets topMargin and nothing here clears it, so switching from center to left
        // keeps the 28 dp offset.
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
    }

    /**
     * 居中对齐。
     */
    protected void alignCenter() {
        // Center placement drops vertical centering and pins the card 28 dp from the top instead.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtil.dipToPx(context, 28);
        setLayoutParams(layoutParams);
    }

    /**
     * 右对齐。
     */
    protected void alignRight() {
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
    }


    private void initContainer() {
        listContainer = new FrameLayout(context);
        // These locals shadow the width and height fields, so the card's own 175 x 137 dp size is
        // not touched by the container's 160 x 85 dp.
        int width = DensityUtil.dipToPx(context, 160);
        int height = DensityUtil.dipToPx(context, 85);
        containerParams = new FrameLayout.LayoutParams(width, height);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 47 dp top margin puts the container below the icon, whose bottom edge is at 6 + 35 =
        // 41 dp.
        containerParams.topMargin = DensityUtil.dipToPx(context, 47);
        listContainer.setLayoutParams(containerParams);
        listContainer.setBackgroundColor(Color.parseColor("#37000000"));
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(12);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 52 dp left margin clears the icon, which ends at 9 + 35 = 44 dp, leaving an 8 dp gap
        // before the title.
        titleParams.leftMargin = DensityUtil.dipToPx(context, 52);
        titleParams.rightMargin = DensityUtil.dipToPx(context, 10);
        titleParams.topMargin = DensityUtil.dipToPx(context, 16);
        titleView.setLayoutParams(titleParams);
    }

    /**
     * bindData sets the title directly as well, so a later bindData replaces any text set through
     * here.
     */
    protected void setText(String title) {
        titleView.setText(title);
    }

    private void initIcon() {
        iconView = new SimpleDraweeView(context);
        int iconSize = DensityUtil.dipToPx(context, 35);
        iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = DensityUtil.dipToPx(context, 9);
        iconParams.topMargin = DensityUtil.dipToPx(context, 6);
        iconView.setLayoutParams(iconParams);
        int res = ResourceUtils.getDrawableId(context, "venvy_live_anchor_txt");
        iconView.setImageResource(res);
    }

    private void initBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#162433"));
        // 178 of 255 makes the card background about 70% opaque.
        drawable.setAlpha(178);
        drawable.setCornerRadius(DensityUtil.dipToPx(context, 5));
        setBackgroundDrawable(drawable);
    }


    private void initLayout() {
        // width is kept for getDetailWidth; height is stored but only used to size the card here.
        width = DensityUtil.dipToPx(context, 175);
        height = DensityUtil.dipToPx(context, 137);
        layoutParams = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    /**
     * Returns the fixed 175 dp width converted to pixels, not the measured width of the laid-out
     * view.
     */
    protected int getDetailWidth() {
        return width;
    }

    /**
     * 更新数据。
     *
     * @param data 数据项。
     */
    public void bindData(PlayItem data) {
        // data must be assigned before loadIcon, which reads its type; a null item fails here at
        // getType or getTitle.
        this.data = data;
        loadIcon();
        titleView.setText(data.getTitle());
        // A new factory and panel are made on each bind, and removeAllViews drops the previous
        // panel so the container holds exactly one.
        PanelFactory factory = new PanelFactory(context);
        factory.bind(data);
        DraggableLayout detail = factory.createView();
        detail.bind(data);
        listContainer.removeAllViews();
        listContainer.addView(detail);
    }

    private void loadIcon() {
        // The item type is inserted between a fixed prefix and suffix, so each type maps to its
        // own icon image.
        String url = "http://sdk.cdn.example/images/android/live_anchor" + data.getType() + "icon.png";
        AbstractDraweeController c = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        iconView.setController(c);
    }

}
