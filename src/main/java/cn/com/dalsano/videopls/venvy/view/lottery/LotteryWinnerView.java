/*
 * Builds a fixed-size winners panel centred in a transparent full-screen frame. The panel holds a
 * ribbon background, a list background, a title image, a close button and a vertically scrolling
 * column of winner rows. The constructor lays out all of these views once. setPrizeData later
 * appends one orange, single-line row per winner to the column inside the ScrollView. The close
 * button does not remove the panel; it only forwards the click to the OnCloseListener, if one is
 * set.
 */
package cn.com.dalsano.videopls.venvy.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.model.Winner;

import java.util.List;

public class LotteryWinnerView extends FrameLayout {

    private Context context;
    private FrameLayout contentLayout;
    private LinearLayout winnerContainer;
    private View caidaiView;
    private ImageView namesImage;
    private ImageView closeButton;
    private View listBgView;

    private ScrollView scrollView;

    /**
     * Optional; close() does nothing while it is null.
     */
    private OnCloseListener closeListener;
    private Lottery prizeData;

    public LotteryWinnerView(Context context) {
        super(context);
        this.context = context;

        initRootLayout();
        initContent();
        addView(contentLayout);
    }

    /**
     * A null lottery is only logged and leaves any rows already shown in place.
     */
    public void setPrizeData(Lottery prizeData) {
        this.prizeData = prizeData;
        if (prizeData == null) {
            AppLog.log("抽奖名单为null");
            return;
        }
        fillWinners();
    }


    // 填充获奖者列表
    private void fillWinners() {
        // Rows are appended to whatever the container already holds; nothing is removed first, so
        // each call adds a full set.
        List<Winner> winners = prizeData.getWinners();
        int size = winners.size();

        for (int i = 0; i < size; i++) {
            Winner winner = winners.get(i);
            TextView textView = createWinnerRow(winner);
            winnerContainer.addView(textView);
        }
    }

    private TextView createWinnerRow(Winner winner) {
        TextView textView = new TextView(context);
        textView.setTextSize(13);
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#C36901"));
        // Long user names are cut with a trailing ellipsis instead of wrapping, since the row is a
        // single line.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText("恭喜 " + winner.getUserName() + " 用户中奖！");

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(params);

        return textView;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    //======= 界面布局 ========================================

    private void initRootLayout() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.parseColor("#00000000"));
        setLayoutParams(params);
    }


    private void initContent() {
        contentLayout = new FrameLayout(context);

        int height = DensityUtil.dp2px(context, 225);
        int horMargin = DensityUtil.dp2px(context, 49);	// 水平边距

        // The width is the 49dp margin on both sides plus the list width, which is 189dp scaled by
        // 753/567. At density 1 that is 98 + 251 = 349 px. Multiplying before dividing keeps
        // integer precision.
        int width = horMargin * 2 +			// 总宽度 
                DensityUtil.dp2px(context, 189) * 753 / 567;

        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        contentLayout.setLayoutParams(params);

        initCloseButton();
        initScrollView();
        initCaidaiView();
        initNamesImage();
        initBgView();

        // FrameLayout draws children in the order added, so later views cover earlier ones. The
        // ribbon lies at the bottom and the title image is drawn above the list.
        contentLayout.addView(caidaiView);
        contentLayout.addView(closeButton);
        contentLayout.addView(listBgView);
        contentLayout.addView(scrollView);
        contentLayout.addView(namesImage);
    }


    private void initNamesImage() {
        namesImage = new ImageView(context);
        int res = ResourceUtils.getDrawableId(context, "venvy_live_lottery_list_names");
        namesImage.setImageResource(res);

        int width = DensityUtil.dp2px(context, 71);
        int height = DensityUtil.dp2px(context, 20);
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Places the 20dp-tall image from 26dp to 46dp, inside the list background that starts at
        // 36dp and above the rows that start at 56dp.
        params.topMargin = DensityUtil.dp2px(context, 26);
        namesImage.setLayoutParams(params);
    }


    private void initScrollView() {
        scrollView = new ScrollView(context);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);

        int height = DensityUtil.dp2px(context, 160);
        // Uses the same 753/567-scaled width as the list background so the rows line up with it.
        int width = DensityUtil.dp2px(context, 189) * 753 / 567;

        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        // Rows occupy 56dp to 216dp, inside the background that runs from 36dp to 225dp.
        params.topMargin = DensityUtil.dp2px(context, 56);
        params.leftMargin = DensityUtil.dp2px(context, 49);
        params.rightMargin = DensityUtil.dp2px(context, 49);

        scrollView.setLayoutParams(params);

        // The row container has to exist before it is added here; setPrizeData fills it later.
        initWinnerList(); // 初始化获奖列表
        scrollView.addView(winnerContainer);
    }


    private void initBgView() {
        listBgView = new View(context);
        int res = ResourceUtils.getDrawableId(context, "venvy_live_lottery_list_bg");
        listBgView.setBackgroundResource(res);

        int height = DensityUtil.dp2px(context, 189);
        // Keeps a 753:567 ratio to the 189dp height. The 36dp top margin plus 189dp ends exactly
        // at the 225dp content height.
        int width = height * 753 / 567;

        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.topMargin = DensityUtil.dp2px(context, 36);
        params.leftMargin = DensityUtil.dp2px(context, 49);
        params.rightMargin = DensityUtil.dp2px(context, 49);

        listBgView.setLayoutParams(params);
    }


    /* 初始化获奖名单列表   */
    private void initWinnerList() {
        winnerContainer = new LinearLayout(context);
        winnerContainer.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int padding = DensityUtil.dp2px(context, 15);
        // 15dp side padding insets the text rows from the list edges; there is no vertical
        // padding.
        winnerContainer.setPadding(padding, 0, padding, 0);
        winnerContainer.setLayoutParams(params);
    }


    /*
    *  初始化彩带背景
    *
    * */
    private void initCaidaiView() {
        caidaiView = new View(context);
        int res = ResourceUtils.getDrawableId(context, "venvy_live_lottery_caidai_bg");
        caidaiView.setBackgroundResource(res);

        int height = DensityUtil.dp2px(context, 124);
        // Full content width less 18dp on each side, 124dp tall, pinned to the top-left.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.LEFT | Gravity.TOP;

        int margin = DensityUtil.dp2px(context, 18);
        params.leftMargin = margin;
        params.rightMargin = margin;

        caidaiView.setLayoutParams(params);
    }


    // 初始化关闭按钮
    private void initCloseButton() {
        closeButton = new ImageView(context);
        closeButton.setClickable(true);	// 让用户可点击
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click reaches close(), which only notifies the listener.
                close();
            }
        });

        int res = ResourceUtils.getDrawableId(context, "venvy_live_lottery_close");
        closeButton.setImageResource(res);

        int width = DensityUtil.dp2px(context, 28);
        int height = width;

        LayoutParams params = new LayoutParams(width, height);
        // A 28dp square in the top-right corner, 9dp down and 25dp in from the right edge.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DensityUtil.dp2px(context, 9);
        params.rightMargin = DensityUtil.dp2px(context, 25);

        closeButton.setLayoutParams(params);
    }

    /*
    * 关闭整个view
    * */
    private void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

}
