/*
 * Shows vote results as a 180dp band at the bottom of its parent, with an icon and title row on
 * top and a horizontally scrolling row of bar columns below, one column per option. setData reads
 * the options from an Element, computes the total and the largest count, and then builds every
 * column. setVoteTitle sets the header text on its own. Each column's bar height and label come
 * from the option's percentage of the total, and options holding the largest count get a badge
 * above their bar.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.view.VoteScrollView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VotePanel2 extends FrameLayout {

    private Context mContext;

    private SimpleDraweeView iconView;

    private TextView titleView;

    private FrameLayout bottomContainer;

    private VoteScrollView scrollView;
    private LinearLayout itemContainer;

    private List<VoteOption> items;

    private Element data;

    /**
     * setData recomputes both values from items before buildItems reads them.
     */
    private int totalCount;
    private int maxCount;

    public VotePanel2(Context context) {
        super(context);
        mContext = context;
        initRoot();
        initHeader();
        initBottomArea();

    }

    private void initBottomArea() {
        bottomContainer = new FrameLayout(mContext);
        // This area takes 144 of the panel's 180dp. The header title ends at 8 + 19 = 27dp, so the
        // header and this area do not overlap.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 144));
        params.gravity = Gravity.BOTTOM;
        bottomContainer.setLayoutParams(params);
        addView(bottomContainer);

        scrollView = new VoteScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params1);
        bottomContainer.addView(scrollView);

        itemContainer = new LinearLayout(mContext);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // buildItems appends one column per option to this row.
        scrollView.addView(itemContainer);
    }


    private void initHeader() {

        iconView = new SimpleDraweeView(mContext);
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 19));
        params.leftMargin = DensityUtil.dip2px(mContext, 10);
        params.topMargin = DensityUtil.dip2px(mContext, 8);

        iconView.setLayoutParams(params);
        iconView.setImageURI("http://cdn.example/images/android/vote_style_panda_icon.png");
        addView(iconView);

        titleView = new TextView(mContext);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 19));
        // The 53dp left margin is the 10dp icon margin plus the 32dp icon plus an 11dp gap.
        params1.leftMargin = DensityUtil.dip2px(mContext, 53);
        params1.topMargin = DensityUtil.dip2px(mContext, 8);

        titleView.setLayoutParams(params1);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);

    }

    private void initRoot() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 180));
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        this.setBackgroundColor(Color.parseColor("#37000000"));
    }

    /**
     * The order matters: items must be set before getTotalCount and getMax run, and both values
     * must exist before buildItems.
     */
    public void setData(Element data) {
        this.data = data;
        items = this.data.getItems();
        totalCount = getTotalCount();
        maxCount = getMax();
        buildItems();
    }

    public void setVoteTitle(String title) {
        titleView.setText(title);
    }

    private void buildItems() {
        for (int i = 0; i < items.size(); i++) {
            VoteOption item = items.get(i);

            FrameLayout container = new FrameLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 108), LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dip2px(mContext, 6);
            params.rightMargin = DensityUtil.dip2px(mContext, 6);
            container.setLayoutParams(params);

            TextView titleTextView = new TextView(mContext);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params1.bottomMargin = DensityUtil.dip2px(mContext, 5);
            titleTextView.setLayoutParams(params1);
            titleTextView.setTextSize(12);
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setText(item.getTitle());

            Drawable shapeDrawable = getShapeDrawable();
            int p = new PercentCalculator().calcPercent(item.getCount(), totalCount);
            // The bar height in dp maps 0–100% onto 20–95dp. For p = 40 the height is 0.4 * 75 +
            // 20 = 50dp, and even a zero share keeps a 20dp bar to hold its label.
            float percentHeight = (float) ((p / 100f) * 75 + 20);
            TextView percentView = new TextView(mContext);
            LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, percentHeight));
            params2.gravity = Gravity.BOTTOM;
            // Bars sit 25dp above the column bottom, which leaves room for the title beneath them.
            params2.bottomMargin = DensityUtil.dip2px(mContext, 25);
            percentView.setLayoutParams(params2);
            percentView.setTextSize(14);
            percentView.setTextColor(Color.WHITE);
            percentView.setText(p + "%");
            percentView.setBackgroundDrawable(shapeDrawable);
            percentView.setGravity(Gravity.CENTER);


            container.addView(titleTextView);
            container.addView(percentView);

            // Every option equal to maxCount gets the badge, so a tie shows several. If all counts
            // are 0, maxCount is 0 and every column gets one.
            if (maxCount == item.getCount()) {
                SimpleDraweeView iconView = new SimpleDraweeView(mContext);
                LayoutParams params3 = new LayoutParams(DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 16));
                // The 16dp badge sits 5dp above the bar top, which is at 25 + percentHeight. At
                // 100% the badge ends at 30 + 95 + 16 = 141dp, inside the 144dp area.
                params3.bottomMargin = DensityUtil.dip2px(mContext, 30 + percentHeight);
                params3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                iconView.setLayoutParams(params3);
                iconView.setImageURI("http://cdn.example/images/android/vote_result_number_one.png");
                container.addView(iconView);
            }

            itemContainer.addView(container);
        }


    }

    /**
     * Builds a new gradient on each call, running from bottom to top. The eight radii are x/y
     * pairs for the four corners, all 2dp.
     */
    public Drawable getShapeDrawable() {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xff7a81c0, 0xff04d4d1});
        int radius = DensityUtil.dip2px(mContext, 2);

        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gd;
    }

    /**
     * max starts at 0, so an empty list or all-zero counts give 0.
     */
    private int getMax() {
        int size = items.size();
        int max = 0;
        for (int i = 0; i < size; i++) {
            VoteOption voteOption = items.get(i);
            max = Math.max(max, voteOption.getCount());
        }

        return max;
    }


    /**
     * The int sum is 0 for an empty list and can overflow on very large counts.
     */
    private int getTotalCount() {
        int size = items.size();
        int totalCount = 0;
        for (int i = 0; i < size; i++) {
            VoteOption voteOption = items.get(i);
            totalCount += voteOption.getCount();
        }
        return totalCount;
    }
}
