/*
 * Base for overlay tags made of a colored, rounded title bar and a round 40 dp icon. setData takes
 * the first text entry of the element's card for color, icon and effect, and setTitle fills in the
 * text and records a width. setLocation asks WedgePositionCalculator for the tag's spot and the
 * video size and places the view there. It then calls the subclass's layoutLeft or layoutRight,
 * depending on which half the tag falls in, and slides the title in from that side. Subclasses
 * supply the two layouts and pick one of the two backgrounds.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.lib.common.widget.CircleImageView;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.prefs.Animations;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

public abstract class BaseTagView extends FrameLayout implements TagView {

    protected FrameLayout tagLayout;
    protected FrameLayout.LayoutParams tagLayoutParams;
    protected TextView titleView;
    protected CircleImageView iconView;
    protected FrameLayout.LayoutParams iconParams;

    private String localLogoName = "venvy_iva_sdk_icon_currency";

    protected Context mContext;

    protected Element data;
    private List<ButtonInfo> tags;
    private ButtonInfo tag;
    /**
     * ARGB hex with alpha 0xC8 over black. Stroke and fill both start from this value until
     * setColor replaces them.
     */
    protected String defaultColor = "#C8000000";
    protected int strokeColor = Color.parseColor(defaultColor);
    protected int fillColor = Color.parseColor(defaultColor);
    protected int strokeWidth = 1;
    protected int locationX = 0;
    protected int locationY = 0;
    protected int titleWidth;
    private ActionInfo tagExtra;
    protected int videoWidth = 0;
    protected int videoHeight = 0;

    public BaseTagView(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from the constructor, so an override executes before subclass field initializers.
     * mContext is set first because every helper uses it, and the tag layout must exist before
     * initTitleView adds the title into it.
     */
    protected void initView() {
        this.mContext = getContext();
        setClickable(true);
        initTagLayout();
        initTitleView();
        initIcon();
    }

    /**
     * Icon
     */
    private void initIcon() {
        int size = DensityUtil.dip2px(mContext, 40);
        iconView = new CircleImageView(mContext);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();

        // The placeholder shows until loadImage sets a URI, and stays if it never does.
        hierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
        iconView.setHierarchy(hierarchy);
        iconParams = new FrameLayout.LayoutParams(size, size);
        iconView.setLayoutParams(iconParams);
        // The radius is half the 40 dp side, which makes the icon a full circle.
        iconView.setCircle(size / 2);
    }


    /**
     * titleView，存放在tagLayout中
     */
    private void initTitleView() {
        titleView = new TextView(mContext);
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DensityUtil.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        titleView.setLayoutParams(layoutParams);
        tagLayout.addView(titleView);
    }

    /**
     * 初始化tagLayout
     */
    private void initTagLayout() {
        tagLayout = new FrameLayout(mContext);
        // Hidden until showTagAnimation makes it visible.
        tagLayout.setVisibility(View.INVISIBLE);
        tagLayoutParams = new FrameLayout.LayoutParams(-2, DensityUtil.dip2px(mContext, 26));
        tagLayout.setLayoutParams(tagLayoutParams);
    }

    /**
     * 设置数据
     */
    @Override
    public void setData(Element elementInfo) {
        data = elementInfo;
        // With no card, or an empty text list, tag stays null: the colors keep their default and
        // loadImage sets no image.
        if (elementInfo.getCard() != null) {
            tags = elementInfo.getCard().getTextInfos();
            if (tags != null && !tags.isEmpty()) {
                // Only the first text entry is used.
                tag = tags.get(0);
                setColor(tag.getColor());
                tagExtra = tag.getEffect();
            }
        }

    }

    /**
     * 设置文字
     */
    @Override
    public void setTitle(String title) {
        // A null or empty title keeps the current text, but the width is still recomputed.
        if (!TextUtils.isEmpty(title) && title.length() > 0) {
            titleView.setText(title);
        }
        updateTitleLayout();
    }

    public void updateTitleLayout() {
        // Example at density 2: 60 dp is 120 px, so a 100 px text gives 120 + 100 + 10 = 230.
        titleWidth = DensityUtil.dip2px(mContext, 60) + ViewUtil.measureWidth(titleView) + 10;
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        titleView.setLayoutParams(layoutParams);
    }

    public String getLocalLogoImgName() {
        return localLogoName;
    }

    /**
     * 图片加载
     */
    @Override
    public void loadImage() {
        try {
            String image = "";
            if (tag != null) {
                image = tag.getIcon();
            }
            // Skips empty values and the literal string "null". Any exception from loading is
            // caught and dropped, which leaves the placeholder.
            if (!TextUtils.isEmpty(image) && !image.equals("null")) {
                AppLog.debug("添加图文连");
                iconView.setImageURI(image);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 设置位置 setLocation
     */
    @Override
    public void setLocation(int location) {
        // Computed as full screen, with the given direction and origin 0, 0.
        WedgePositionCalculator iva = new WedgePositionCalculator();
        iva.setData(data);
        iva.setFullScreen(true);
        iva.setDirection(location);
        iva.computeLayout(0, 0);
        videoWidth = iva.getVideoWidth();
        videoHeight = iva.getVideoHeight();
        locationX = iva.getX();
        locationY = iva.getY();
        // updateLayout runs before layoutLeft or layoutRight, so an override can set sizes those
        // methods read.
        updateLayout();
        // Example: with videoWidth 1280, x 700 goes right and the title slides in from the right;
        // x exactly 640 goes left.
        if (locationX > iva.getVideoWidth() / 2) {
            layoutRight();
            showTagAnimation(false);
        } else {
            layoutLeft();
            showTagAnimation(true);
        }
    }

    /**
     * updateLayout
     */
    public void updateLayout() {
        FrameLayout.LayoutParams lp = new LayoutParams(-2, -2);
        lp.leftMargin = locationX;
        lp.topMargin = locationY;
        setLayoutParams(lp);
    }

    public void setColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            strokeColor = fillColor = Color.parseColor(colorString);
        }
    }

    public abstract void layoutLeft();

    public abstract void layoutRight();

    public void applyLeftBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // 255 * 0.6 truncates to 153, about 60% opacity for the whole drawable.
        drawable.setAlpha((int) (255 * 0.6));
        float radius = DensityUtil.dip2px(mContext, 13);
        // Radii go as x,y pairs for top-left, top-right, bottom-right and bottom-left. A zero x
        // radius squares the corner, so only the left corners are rounded.
        drawable.setCornerRadii(new float[]{
                radius, radius, 0, radius,
                0, radius, radius, radius});
        drawable.setStroke(strokeWidth, strokeColor);
        titleView.setBackgroundDrawable(drawable);
    }

    public void applyRightBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setAlpha((int) (255 * 0.6));
        float radius = DensityUtil.dip2px(mContext, 13);
        // Same order of pairs: the top-left and bottom-left corners have a zero radius, so only
        // the right side is rounded.
        drawable.setCornerRadii(new float[]{
                0, 0, radius, radius,
                radius, radius, radius, 0});
        drawable.setStroke(strokeWidth, strokeColor);
        titleView.setBackgroundDrawable(drawable);
        // The 25 dp left padding keeps the text clear of the square left end.
        titleView.setPadding(DensityUtil.dip2px(mContext, 25), DensityUtil.dip2px(mContext, 3),
                DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 3));
    }

    public void showTagAnimation(boolean left) {
        tagLayout.setVisibility(View.VISIBLE);
        if (left) {//文字向左滑出
            titleView.startAnimation(Animations.slideInFromLeft());
        } else {//文字向右滑出
            titleView.startAnimation(Animations.slideInFromRight());
        }
    }

    @Override
    public void setTagClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
