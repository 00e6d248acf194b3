/*
 * A draggable vote result panel: a circular avatar in the top-left corner overlaps a content frame
 * that holds a one-row title above a scrolling list of options. updateLayoutParams fixes the size
 * from a cell unit and keeps the panel on screen. The child builders reuse iconSize and cellSize
 * from it, so it must run before createChildViews. loadImage sets the title and avatar and adds a
 * plain item per option; update later clears the list and rebuilds it with progress rows that show
 * each option's share of all votes.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.sdk.common.interfaces.Updatable;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.view.vote.PercentCalculator;
import cn.com.dalsano.videopls.venvy.view.vote.VoteItemView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteProgressItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VoteResultView extends DraggableLayout implements Updatable {
    private FrameLayout contentLayout;
    private ScrollView scrollView;
    private LinearLayout optionContainer;

    private TextView titleView;
    private SimpleDraweeView avatarView;

    /**
     * A grid unit of 30dp; the panel is five cells tall and its content four cells wide.
     */
    private int cellSize = 0;
    private int iconSize = 0;
    private List<VoteOption> voteItems;

    public VoteResultView(Context context) {
        super(context);
    }

    @Override
    protected void updateLayoutParams() {
        iconSize = DensityUtil.dpToPx(context, 37);
        int space = DensityUtil.dpToPx(context, 5);
        cellSize = DensityUtil.dpToPx(context, 30);
        // Avatar, a 5dp gap and four cells give 37 + 5 + 120 = 162dp wide and 150dp tall, which at
        // density 2 is 324 by 300px.
        width = iconSize + space + cellSize * 4;
        height = cellSize * 5;

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Clamps the origin so the right and bottom edges stay on screen; this uses the computed
        // size even though the layout params wrap content.
        if (posX + width > screenWidth) {
            posX = screenWidth - width;
        }
        if (posY + height > screenHeight) {
            posY = screenHeight - height;
        }

        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void createChildViews() {
        createAvatar();
        createContent();

        addView(avatarView);
        addView(contentLayout);
        // The content is added after the avatar and would draw over it where they overlap, so the
        // avatar is raised to the top.
        avatarView.bringToFront();
    }

    private void createAvatar() {
        avatarView = new SimpleDraweeView(context);
        int padding = DensityUtil.dpToPx(context, 2);

        avatarView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(iconSize, iconSize);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();

        // setRoundAsCircle makes the image a circle whatever corner radius is given.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(iconSize / 2);
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);

        avatarView.setHierarchy(hierarchy);
        avatarView.setLayoutParams(params);
    }

    private void createContent() {
        contentLayout = new FrameLayout(context);

        int space = DensityUtil.dpToPx(context, 5);
        // Four cells plus 5dp; the scroll list is four cells wide and right-aligned, leaving a 5dp
        // strip on its left.
        int contentWidth = cellSize * 4 + space;
        LayoutParams params = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);


        // Centers a 30dp row in a 35dp band: (35 - 30) / 2 dp, e.g. 5px at density 2.
        params.topMargin = (DensityUtil.dpToPx(context, 35) - cellSize) / 2;
        // At 20dp from the left the content starts under the 37dp avatar, which covers its first
        // 17dp.
        params.leftMargin = DensityUtil.dpToPx(context, 20);
        contentLayout.setLayoutParams(params);

        createTitle();
        createScroll();


        contentLayout.addView(titleView);
        contentLayout.addView(scrollView);
    }

    private void createTitle() {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(DensityUtil.px2sp(context, 37));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setBackgroundColor(Color.WHITE);
        int right = DensityUtil.dpToPx(context, 2);
        int bottom = DensityUtil.dpToPx(context, 1);
        // The 19dp left padding keeps the title text clear of the 17dp that the avatar covers.
        int left = DensityUtil.dpToPx(context, 19);
        titleView.setPadding(left, 0, right, bottom);
        // One cell high with up to two lines, ending in an ellipsis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 30));
        titleView.setLayoutParams(params);
    }

    private void createScroll() {
        scrollView = new ScrollView(context);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);


        int contentHeight = cellSize * 4;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, contentHeight);
        params.gravity = Gravity.RIGHT;
        // One cell down, so the list starts under the title; the title plus four list cells fill
        // the five-cell panel height.
        params.topMargin = cellSize;
        scrollView.setLayoutParams(params);

        createOptionList();
    }

    private void createOptionList() {
        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(LinearLayout.VERTICAL);

        int contentWidth = cellSize * 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
        optionContainer.setLayoutParams(params);

        scrollView.addView(optionContainer);
    }


    @Override
    public void loadImage() {
        titleView.setText(item.getTitle());
        loadAvatar();

        voteItems = item.getOptions();
        populateOptions();
    }

    private void loadAvatar() {
        // The caption is used as the avatar image URI.
        String url = item.getCaption();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(url).setAutoPlayAnimations(true);

        AbstractDraweeController controller = builder.build();
        avatarView.setController(controller);
    }

    public void populateOptions() {
        List<VoteOption> dataList = voteItems;

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            VoteOption option = dataList.get(i);

            VoteItemView voteItemView = new VoteItemView(context);
            voteItemView.setClickable(false);
            // Passes the row index i to the item's setBackgroundColor.
            voteItemView.setBackgroundColor(i);
            voteItemView.setVoteTxt(option.getTitle());
            optionContainer.addView(voteItemView);
        }
    }

    @Override
    public void update(Object data) {
        updateVotes((List<VoteOption>) data);
    }


    public void updateVotes(List<VoteOption> voteItems) {
        // Clears the plain items from populateOptions, so each update replaces the whole list
        // rather than editing rows.
        optionContainer.removeAllViews();
        PercentCalculator calculator = new PercentCalculator();
        int total = VoteReport.getTotalCount(voteItems);
        int size = voteItems.size();
        for (int index = 0; index < size; index++) {
            VoteOption voteOption = voteItems.get(index);
            // Stores each option's position on the caller's objects, so the passed list is
            // changed.
            voteOption.setIndex(index);
            VoteProgressItem voteProgressItem = new VoteProgressItem(context);
            voteProgressItem.setVoteTxt(voteOption.getTitle());
            voteProgressItem.setBackgroundColor(index);
            // Progress is calcPercent of this option's count against the total from
            // VoteReport.getTotalCount.
            voteProgressItem.setProgress(calculator.calcPercent(voteOption.getCount(), total));
            optionContainer.addView(voteProgressItem);
        }
    }
}
