/*
 * Builds a small fixed-size draggable bubble with two lines of text and a round badge icon, filled
 * from the inherited item. updateLayoutParams sizes it to 140 by 63 dp, paints the background and
 * pulls the position back so the bubble stays on screen. createChildViews then builds and stacks
 * the three children. loadImage binds the texts and the badge once the item is set.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.GoodsDesc;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BubbleTipView extends DraggableLayout {

    private SimpleDraweeView badgeImage;
    private TextView primaryText;
    private TextView subtitleText;
    private FrameLayout.LayoutParams subtitleParams;

    public BubbleTipView(Context context) {
        super(context);
    }

    @Override
    protected void updateLayoutParams() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8.0F);
        drawable.setColor(Color.parseColor("#37000000"));
        setBackgroundDrawable(drawable);

        // At density 3 this gives 420 by 189 px. The checks below then clamp the origin: with
        // screenWidth 1080, a posX of 900 becomes 660, so the right edge lands exactly on the
        // screen edge.
        width = DensityUtil.dp2px(context, 140);
        height = DensityUtil.dp2px(context, 63);
        if (posX + width > screenWidth) {
            posX = screenWidth - width;
        }
        if (posY + height > screenHeight) {
            posY = screenHeight - height;

        }
        // A fresh params object carries the clamped margins, so the bubble sits at posX/posY
        // inside its FrameLayout parent.
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void createChildViews() {
        // Each child is built before any is added. In a FrameLayout later children draw on top, so
        // the badge is drawn above both texts.
        createPrimaryText();
        createSubtitle();
        createBadgeImage();
        addView(primaryText);
        addView(subtitleText);
        addView(badgeImage);
    }

    private void createSubtitle() {
        subtitleText = new TextView(context);
        subtitleText.setSingleLine();
        subtitleText.setTextColor(Color.parseColor("#FF9933"));
        subtitleText.setTextSize(12.0F);
        // The subtitle is pinned bottom-left with a 5 dp bottom margin, the same bottom offset the
        // badge uses, so both sit on one row.
        subtitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        subtitleParams.bottomMargin = DensityUtil.dp2px(context, 5);
        subtitleText.setLayoutParams(subtitleParams);
        // The 30 dp left padding matches the primary text's left padding, so both lines start at
        // the same x.
        subtitleText.setPadding(DensityUtil.dp2px(context, 30), 0, 0, 0);
    }

    private void createBadgeImage() {
        badgeImage = new SimpleDraweeView(context);
        // The badge is a 20 dp square pinned bottom-right, 15 dp in from the right edge.
        int badgeSize = DensityUtil.dp2px(context, 20);
        FrameLayout.LayoutParams badgeImageParams = new FrameLayout.LayoutParams(badgeSize, badgeSize);
        badgeImageParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        badgeImageParams.rightMargin = DensityUtil.dp2px(context, 15);
        badgeImageParams.bottomMargin = DensityUtil.dp2px(context, 5);
        badgeImage.setLayoutParams(badgeImageParams);
    }

    private void createPrimaryText() {
        primaryText = new TextView(context);
        primaryText.setEllipsize(TextUtils.TruncateAt.END);
        primaryText.setMaxLines(2);
        primaryText.setMaxEms(10);
        primaryText.setLineSpacing(DensityUtil.dp2px(context, 2), 1.2F);
        primaryText.setTextColor(Color.WHITE);
        primaryText.setTextSize(11.0F);
        primaryText.setPadding(DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 15), 0);
    }


    @Override
    public void loadImage() {
        // Texts are bound before the badge. Both read the inherited item, so it must be set before
        // this runs.
        bindTexts();
        loadBadgeImage();
    }

    private void loadBadgeImage() {
        // Only the first button's picture is used. When there are no buttons, or its picture is
        // empty, a fixed default URL is loaded instead.
        List<Button2> buttons = item.getButtons();
        String badgeUrl = "";
        if (buttons.size() > 0) {
            Button2 button = buttons.get(0);
            if (!TextUtils.isEmpty(button.getPic())) {
                badgeUrl = button.getPic();
            } else {
                badgeUrl = "http://sdk.cdn.example/images/android/live_cart";
            }
        } else {
            badgeUrl = "http://sdk.cdn.example/images/android/live_cart";
        }
        // The hierarchy rounds the image into a circle and is rebuilt on every call.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        badgeImage.setHierarchy(hierarchy);
        badgeImage.setImageURI(badgeUrl);
    }

    private void bindTexts() {
        // With no goods entries, both texts keep whatever they showed before.
        int textCount = item.getGoods().size();
        if (textCount <= 0) {
            return;
        }
        // The first entry feeds the primary text. Empty content leaves that text unchanged rather
        // than blanking it.
        String primaryStr = ((GoodsDesc) item.getGoods().get(0)).getContent();
        if (!TextUtils.isEmpty(primaryStr)) {
            primaryText.setText(primaryStr);
        }
        // The subtitle comes from the last entry, and only when there are at least two entries.
        // With three entries, index 0 and index 2 are shown and index 1 is skipped.
        if (textCount != 1) {
            String subtitleStr = ((GoodsDesc) item.getGoods().get(textCount - 1)).getContent();
            subtitleText.setText(subtitleStr);
        }
    }

}
