/*
 * Bottom vote panel. It is a strip 0.4 of the opposite screen side tall, holding a left panel
 * three quarters of the screen width and a square right panel that shows an ad image. The left
 * panel has an icon, the question title and a horizontal row of option tiles. onDataBound fills in
 * the title and loads the ad image. showVoteOptions builds one clickable tile per option, while
 * showResult builds tiles that mark the saved choice and show counts. onResult passes a fresh
 * option list to refreshOptions, which rebinds it onto the existing tiles by index. showDetail
 * replaces the whole content with a VotePanel and starts a 15-second countdown.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public class VotePanelView extends BaseVoteDrawer {

    private FrameLayout leftPanel;
    private FrameLayout.LayoutParams leftPanelParams;

    private SimpleDraweeView iconView;
    private FrameLayout.LayoutParams iconParams;

    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;

    private HorizontalScrollView itemScroll;
    private FrameLayout.LayoutParams itemScrollParams;

    private LinearLayout itemContainer;
    private FrameLayout.LayoutParams itemContainerParams;

    private FrameLayout rightPanel;
    private FrameLayout.LayoutParams rightPanelParams;

    private SimpleDraweeView adImageView;
    private FrameLayout.LayoutParams adImageParams;

    private ControllerListener adImageListener;

    private VotePanel detailView;

    public VotePanelView(Context context) {
        super(context);

        // screenUnit drives the sizes and margins below and width drives the left panel width;
        // both are set before any init call uses them.
        screenUnit = UserSession.getInstance().getOppositeScreenSide(1);
        width = UserSession.getInstance().getScreenSide(1);

        // ratio must be set before initLayout, which derives height from it; both panels then use
        // height. For example, screenUnit 1080 gives height 432.
        ratio = 0.4f;
        initLayout();
        initLeftPanel();
        initRightPanel();

        // The left panel is pinned left and the right panel right by their gravity, so their order
        // here only sets drawing order.
        contentContainer.addView(leftPanel);
        contentContainer.addView(rightPanel);
    }

    /**
     * Builds a detail element from the current question's title plus the given element's items, so
     * question must already be bound.
     */
    public void showDetail(final Element liveHotDataElement) {
        // Removes both panels; they are not re-added here.
        contentContainer.removeAllViews();

        Element detail = new Element();
        Card card = new Card();
        card.setTitle(question.getTitle());
        detail.setCard(card);
        detail.setItems(liveHotDataElement.getItems());

        detailView = new VotePanel(context);
        detailView.bind(detail);

        contentContainer.addView(detailView);

        // The countdown runs for 15000 ms.
        startCountdown(15000);
    }

    /**
     * Set in initLeftPanel before initItemScroll and initItemContainer read it, and zero until
     * then.
     */
    int leftWidth = 0;

    private void initLeftPanel() {
        leftPanel = new FrameLayout(context);
        leftPanel.setBackgroundColor(Color.parseColor("#37000000"));
        // For example, a width of 1920 gives a left panel 1440 wide, as tall as the strip.
        leftWidth = (int) (width * 0.75);

        leftPanelParams = new FrameLayout.LayoutParams(leftWidth, height);

        leftPanelParams.gravity = Gravity.LEFT;
        leftPanel.setLayoutParams(leftPanelParams);


        initIcon();
        initTitle();
        initItemScroll();
        leftPanel.addView(iconView);
        leftPanel.addView(titleView);
        leftPanel.addView(itemScroll);
    }

    private void initIcon() {
        iconView = new SimpleDraweeView(context);

        // The icon is 0.07 of screenUnit wide and 15/26 of that tall; at 1080 this gives 75 × 43.
        int size = (int) (screenUnit * 0.07);
        int w = size;
        int h = w * 15 / 26;
        iconParams = new FrameLayout.LayoutParams(w, h);
        iconParams.leftMargin = (int) (screenUnit * 0.02);
        iconParams.topMargin = (int) (screenUnit * 0.03);
        iconView.setLayoutParams(iconParams);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://cdn.example/images/android/vote_style_panda_icon.png")
                .setAutoPlayAnimations(true)
                .build();
        iconView.setController(controller);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(13);

        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A left margin of 0.12 clears the icon, which ends at 0.02 + 0.07 = 0.09 of screenUnit.
        titleParams.leftMargin = (int) (screenUnit * 0.12);
        titleParams.topMargin = (int) (screenUnit * 0.02);
        titleView.setLayoutParams(titleParams);
    }

    private void initItemScroll() {
        itemScroll = new HorizontalScrollView(context);
        itemScroll.setHorizontalScrollBarEnabled(false);

        itemScrollParams = new FrameLayout.LayoutParams(leftWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin of 0.09 places the tile row below the icon and title.
        itemScrollParams.topMargin = (int) (screenUnit * 0.09);
        itemScroll.setLayoutParams(itemScrollParams);

        initItemContainer();
        itemScroll.addView(itemContainer);
    }

    private void initItemContainer() {
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The row is laid out at leftWidth inside the scroll view, which scrolls when the tiles
        // are wider.
        itemContainerParams = new FrameLayout.LayoutParams(leftWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        itemContainer.setLayoutParams(itemContainerParams);
    }

    private void initRightPanel() {
        rightPanel = new FrameLayout(context);
        rightPanel.setBackgroundColor(Color.parseColor("#37000000"));
        // A square with sides equal to the strip height, docked to the right edge.
        rightPanelParams = new FrameLayout.LayoutParams(height, height);
        rightPanelParams.gravity = Gravity.RIGHT;
        rightPanel.setLayoutParams(rightPanelParams);

        initAdImage();
        rightPanel.addView(adImageView);
    }

    /**
     * A null listener leaves the ad image without a click handler. The URL is read from question
     * at click time, and an empty URL makes the click do nothing.
     */
    public void setOnAdsClickListner(final AdClickListener adClickListener) {
        if (adClickListener == null) {
            return;
        }
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(question.getUrl())) {
                    adClickListener.onClick(question.getUrl());
                }
            }
        });
    }

    private void initAdImage() {
        adImageView = new SimpleDraweeView(context);
        adImageView.setClickable(true);

        // Once the final image arrives, its size is used to resize and center the ad view inside
        // the right panel.
        adImageListener = new BaseControllerListener<ImageInfo>() {

            public void resizeImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int h = imageInfo.getHeight();
                int w = imageInfo.getWidth();

                float ratio = 0;
                // Images taller than the strip are scaled down to fit: for a strip 432 tall, an
                // image 864 tall gives a ratio of 0.5.
                if (h >= height) {
                    ratio = (float) height / h;
                } else {
                    ratio = height / h;
                }
                adImageParams = new FrameLayout.LayoutParams((int) (w * ratio), (int) (h * ratio));
                adImageParams.gravity = Gravity.CENTER;
                adImageView.setLayoutParams(adImageParams);
            }

            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

            }

            // A load failure only prints the stack trace, and the placeholder stays.
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                onIntermediateImage(id, imageInfo);
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                resizeImage(id, imageInfo, anim);
            }
        };
    }

    private void initLayout() {

        // Strip height is screenUnit × ratio, pinned to the bottom of the parent at full width.
        height = (int) (screenUnit * ratio);
        rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        rootParams.gravity = Gravity.BOTTOM;
        contentContainer.setLayoutParams(rootParams);
        contentContainer.setBackgroundColor(Color.parseColor("#37000000"));

        // The view itself gets the same bottom-aligned height, so the content container fills it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
    }

    @Override
    protected void onDataBound() {
        // Runs after data is bound, so question is available here.
        titleView.setText(question.getTitle());
        loadAdImage();
    }

    private void loadAdImage() {

        // The ad image URI is the question's template name. Passing adImageListener makes the view
        // resize when the image arrives, and the hierarchy shows a placeholder looked up by
        // resource name while it loads.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(question.getTemplateName())
                .setControllerListener(adImageListener)
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setPlaceholderImage(ResourceUtils.getDrawable(context, "venvy_iva_sdk_loading"))
                .build();

        adImageView.setHierarchy(hierarchy);
        adImageView.setController(controller);
    }

    @Override
    public void showResult() {

        // The saved option id for this vote; tiles whose option id matches are drawn selected.
        String selectedOptionId = VotePrefs.getVoteItem(context, voteId);
        final int size = options.size();

        for (int i = 0; i < size; i++) {
            // Each tile gets its index so only tiles after the first get a left margin.
            final VoteItemView itemView = new VoteItemView(context, i);
            final VoteOption option = options.get(i);
            itemView.bind(option);

            String id = option.getId();

            // Deselected first so the fill and alpha are reset, then re-stroked if this is the
            // saved choice.
            itemView.deselect();
            // Calls equals on the option id, so every option needs a non-null id.
            if (id.equals(selectedOptionId)) {
                itemView.select();
            }

            // Every tile shows its percentage or count in this mode.
            itemView.showCount();

            // 是否禁用选项
            if (voteInfo != null && voteInfo.getCard().isClickable()) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(option);
                        itemView.select();
                    }
                });
            } else {
                itemView.setClickable(false);
            }

            itemContainer.addView(itemView);
        }
    }

    @Override
    public void showVoteOptions() {
        final int size = options.size();
        for (int i = 0; i < size; i++) {
            final VoteItemView itemView = new VoteItemView(context, i);
            final VoteOption option = options.get(i);
            // The option's position is set to its index so it matches the tile order.
            option.setPosition(i);
            itemView.bind(option);
            // A click votes and highlights this tile, and other tiles keep their current look.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(option);
                    itemView.select();
                }
            });
            itemContainer.addView(itemView);
        }
    }

    @Override
    public void refreshOptions(List<VoteOption> optionList) {
        // 设置当前 options
        options = optionList;

        String selectedOptionId = VotePrefs.getVoteItem(context, voteId);

        // Iterates over existing tiles, so the new list must hold at least as many options as
        // there are tiles, or get throws.
        int count = itemContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            final VoteOption option = options.get(i);
            final VoteItemView itemView = (VoteItemView) itemContainer.getChildAt(i);
            itemView.bind(option);

            String id = option.getId();

            itemView.deselect();
            if (id.equals(selectedOptionId)) {
                itemView.select();
            }

            itemView.showCount();

            // 是否禁用选项
            if (voteInfo != null && voteInfo.getCard().isClickable()) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(option);
                        itemView.select();
                    }
                });
            }
        }
    }


    @Override
    public void onResult(Object items) {
        // An unchecked cast, so callers must pass a List of VoteOption.
        refreshOptions((List<VoteOption>) items);
    }

    /**
     * One option tile: a box stacking the option image, a rounded frame and a centered count
     * label, with the option title along the bottom.
     */
    private class VoteItemView extends FrameLayout {

        private Context context;
        private TextView countView;
        private TextView titleView;
        private FrameLayout boxView;
        private FrameLayout.LayoutParams boxParams;

        private FrameLayout frameView;

        private SimpleDraweeView imageView;
        private FrameLayout.LayoutParams imageParams;

        private LinearLayout.LayoutParams itemParams;

        private int width = 0;
        private int height = 0;
        private VoteOption item;
        private GradientDrawable background;

        private String defaultColor = "#50C9E3";

        public VoteItemView(Context context, int position) {
            super(context);
            this.context = context;
            this.setClickable(true);
            // initSize must come first, because initBox uses the tile width.
            initSize(position);
            initBox();
            initTitle();

            addView(boxView);
            addView(titleView);
        }

        private void initSize(int position) {
            // A tile is 0.24 × 0.3 of screenUnit; at 1080 this is 259 × 324, and the box below
            // takes 270 of the height, leaving room for the title.
            width = (int) (screenUnit * 0.24);
            height = (int) (screenUnit * 0.3);
            itemParams = new LinearLayout.LayoutParams(width, height);
            // Only tiles after the first get a gap of 0.03 of screenUnit on their left.
            if (position != 0) {
                itemParams.leftMargin = (int) (screenUnit * 0.03);
            }

            setLayoutParams(itemParams);
        }

        private void initTitle() {
            titleView = new TextView(context);
            titleView.setTextSize(14);
            titleView.setTextColor(Color.WHITE);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            titleView.setLayoutParams(params);
        }

        private void initBox() {
            boxView = new FrameLayout(context);
            int boxHeight = (int) (screenUnit * 0.25);

            boxParams = new FrameLayout.LayoutParams(width, boxHeight);
            boxView.setLayoutParams(boxParams);

            initFrame();
            initImage();
            initCount();

            // Added in this order, the image is at the bottom, the frame draws over it and the
            // count sits on top.
            boxView.addView(imageView);
            boxView.addView(frameView);
            boxView.addView(countView);
        }

        private void initCount() {
            countView = new TextView(context);
            countView.setTextSize(10);
            countView.setTextColor(Color.WHITE);
            countView.setSingleLine(true);
            countView.setGravity(Gravity.CENTER);
            // Hidden until showCount makes it visible, so a plain option tile shows no number.
            countView.setVisibility(INVISIBLE);
            countView.setEllipsize(TextUtils.TruncateAt.END);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            countView.setLayoutParams(params);
        }

        private void initImage() {
            imageView = new SimpleDraweeView(context);
            imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(imageParams);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(5f))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            imageView.setHierarchy(hierarchy);
        }

        private void initFrame() {
            frameView = new FrameLayout(context);

            background = new GradientDrawable();
            int radius = DensityUtil.dip2px(context, 2);
            // Eight values, an x and y radius for each of the four corners, all equal.
            float[] radiiArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            background.setCornerRadii(radiiArray);
            background.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#FF767D84"));
            background.setColor(Color.parseColor("#772C343D"));
            frameView.setBackgroundDrawable(background);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameView.setLayoutParams(params);
        }

        /**
         * Stores the option for showCount and starts the image load from its pic URI.
         */
        public void bind(VoteOption option) {
            item = option;
            titleView.setText(item.getTitle());
            loadImage();
        }

        private void loadImage() {

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(item.getPic())
                    .setAutoPlayAnimations(true)
                    .build();

            imageView.setController(controller);
        }

        /**
         * When limit is 0 the label shows this option's share of the total; otherwise it shows the
         * raw count. For example, a count of 3 with a total of 12 gives 25%.
         */
        public void showCount() {
            countView.setVisibility(VISIBLE);
            int count = item.getCount();
            if (limit == 0) {
                int percent = new PercentCalculator().calcPercent(count, getTotalCount());
                countView.setText(percent + "%");
            } else {
                countView.setText(count + "");
            }
        }

        /**
         * Changes only the stroke of the shared drawable, so the fill and alpha set by deselect
         * stay.
         */
        private void select() {
            background.setStroke(DensityUtil.dip2px(context, 1), Color.parseColor("#FF8DE1F2"));
            frameView.setBackgroundDrawable(background);
        }

        /**
         * Dark fill with a matching 2px stroke at alpha 153 of 255, about 60% opaque; select later
         * recolors only the stroke.
         */
        public void deselect() {
            background.setColor(Color.parseColor("#1C2228"));
            background.setStroke(2, Color.parseColor("#1C2228"));
            background.setAlpha(153);
            frameView.setBackgroundDrawable(background);
        }
    }
}
