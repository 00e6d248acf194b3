/*
 * Builds a draggable product card: a square thumbnail on the left and a panel beside it holding a
 * title and up to two captioned labels. updateLayoutParams fixes the height and places the card at
 * posX/posY with a wrap-content width. createChildViews builds both parts, whose sizes read that
 * height, then updateSize sets the final width and pulls the card back inside the screen.
 * loadImage fills the thumbnail, title and labels from the inherited item.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.GoodsDesc;
import cn.com.dalsano.videopls.venvy.view.VoteButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductCardView extends DraggableLayout {
    /**
     * Card height and side of the square thumbnail, in dp.
     */
    private final int thumbnailSize = 60;
    private SimpleDraweeView thumbnail;
    private FrameLayout.LayoutParams thumbnailParams;
    private FrameLayout labelContainer;
    private FrameLayout.LayoutParams labelContainerParams;
    private TextView titleText;
    private List<Button2> labels;

    public ProductCardView(Context context) {
        super(context);
    }

    @Override
    protected void updateLayoutParams() {
        height = DensityUtil.dp2px(context, thumbnailSize);
        // The width stays wrap-content only until updateSize replaces it. updateSize edits this
        // same params object, so this method must run first.
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void createChildViews() {
        createThumbnail();
        createLabelArea();
        addView(thumbnail);
        addView(labelContainer);
        updateSize();
    }

    private void updateSize() {
        // The width is the thumbnail side plus a 5 dp gap plus the 140 dp panel. At density 3 that
        // is 180 + 15 + 420 = 615 px, and with screenWidth 1080 a posX of 600 is clamped to 465.
        width = height + DensityUtil.dp2px(context, 140) + DensityUtil.dp2px(context, 5);
        if (posX + width > screenWidth) {
            posX = screenWidth - width;
        }
        if (posY + height > screenHeight) {
            posY = screenHeight - height;
        }
        layoutParams.width = width;
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    private void createLabelArea() {
        labelContainer = new FrameLayout(context);
        labelContainer.setBackgroundColor(Color.parseColor("#e0000000"));
        labelContainerParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 140), height);
        // Starting the panel at the thumbnail side plus 5 dp leaves the gap that updateSize
        // counts.
        labelContainerParams.leftMargin = height + DensityUtil.dp2px(context, 5);
        labelContainer.setLayoutParams(labelContainerParams);
        createTitleText();
        labelContainer.addView(titleText);
    }

    private void createTitleText() {
        titleText = new TextView(context);
        titleText.setMaxEms(10);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(2);
        titleText.setTextColor(Color.WHITE);
        titleText.setLineSpacing(DensityUtil.dp2px(context, 1), 1.0F);
        titleText.setTextSize(11.0F);
        int padding = DensityUtil.dp2px(context, 10);
        titleText.setPadding(padding, DensityUtil.dp2px(context, 3), padding, 0);
    }

    private void createThumbnail() {
        thumbnail = new SimpleDraweeView(context);
        // The thumbnail is a square of the card height, so this needs the height set by
        // updateLayoutParams.
        thumbnailParams = new FrameLayout.LayoutParams(height, height);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        thumbnail.setHierarchy(hierarchy);
        thumbnail.setLayoutParams(thumbnailParams);
    }

    @Override
    public void loadImage() {
        loadThumbnail();
        bindTitle();
        bindLabels();
        requestLayout();
    }

    private void loadThumbnail() {
        // The first tag is used as the image URL. A null or empty array leaves the thumbnail
        // empty.
        String[] images = item.getTags();
        if (images == null || images.length == 0) {
            return;
        }
        String url = images[0];
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        thumbnail.setController(controller);
    }

    private void bindTitle() {
        if (item.getGoods().size() <= 0) {
            return;
        }
        String titleString = ((GoodsDesc) item.getGoods().get(0)).getContent();
        if (TextUtils.isEmpty(titleString)) {
            return;
        }
        // Titles over 20 characters are cut to their first 20, so a 25-character title keeps 20.
        // The two-line ellipsis may shorten it further on screen.
        if (titleString.length() > 20) {
            titleString = titleString.substring(0, 20);
        }
        titleText.setText(titleString);
    }

    private void bindLabels() {
        labels = item.getButtons();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        // The count is capped at two: five buttons give a pair of labels, and one button gives a
        // single label.
        int labelCount = labels.size() > 2 ? 2 : labels.size();
        switch (labelCount) {
            case 2:
                addLabelPair(labelCount);
                break;
            case 0:
            case 1:
                addSingleLabel(labelCount);
                break;
        }
    }

    private void addSingleLabel(int labelCount) {
        VoteButton label = createLabel("");
        label.setBackgroundColor(Color.parseColor("#EF5B30"));
        // A count of zero shows a fixed default caption; otherwise the first button's label is
        // used.
        if (labelCount == 0) {
            label.setText("立即购买");
        } else {
            label.setText(labels.get(0).getLabel());
        }
        // The single label is 70 by 20 dp, pinned to the panel's bottom-right.
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 70), DensityUtil.dp2px(context, 20));
        labelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        label.setLayoutParams(labelParams);
        labelContainer.addView(label);
    }

    private void addLabelPair(int labelCount) {
        for (int i = 0; i < labelCount; i++) {
            VoteButton label = createLabel(labels.get(i).getLabel());
            // The first label is pinned bottom-left in one color and the second bottom-right in
            // another. At 70 dp each, the two exactly span the 140 dp panel without overlapping.
            if (i == 0) {
                label.setBackgroundColor(Color.parseColor("#EF5B30"));
            } else {
                label.setBackgroundColor(Color.parseColor("#8F8F8F"));
            }
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 70), DensityUtil.dp2px(context, 20));
            if (i == 0) {
                labelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else {
                labelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
            label.setLayoutParams(labelParams);
            labelContainer.addView(label);
        }
    }

    /**
     * Shared styling for every label: no padding and centered, single-line white 9 sp text.
     * Callers set the background and the position.
     */
    private VoteButton createLabel(String text) {
        VoteButton label = new VoteButton(context);
        label.setPadding(0, 0, 0, 0);
        label.setTextSize(9.0F);
        label.setText(text);
        label.setSingleLine();
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}
