/*
 * One row of a vote list: the option text on the left, a small Fresco icon on the right, and a
 * background shade picked from the row index. A click swaps the icon to the voted image and then
 * forwards the click. The clickable flag set earlier is applied only when a click listener is
 * attached.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import cn.com.sdk.common.utils.DensityUtil;

public class VoteItemView extends RelativeLayout {
    private Context context;
    private TextView voteText;
    private int itemSize = 0;
    private boolean clickable = true;
    private SimpleDraweeView voteIcon;

    public VoteItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Base unit of 30dp: the row is 4 units wide and 1 unit high, and the text is 3.5 units
        // wide.
        itemSize = DensityUtil.dp2px(context, 30f);
        initLayout();
        initTextView();
        initIconView();
    }

    private void initLayout() {
        // These are LinearLayout params, so they take effect in a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(
                itemSize * 4, itemSize));
        setPadding(DensityUtil.dp2px(context, 5f), 0, DensityUtil.dp2px(context, 5f), 0);
    }

    private void initTextView() {
        voteText = new TextView(context);
        voteText.setGravity(Gravity.LEFT);
        voteText.setTextColor(Color.WHITE);
        voteText.setTextSize(DensityUtil.px2sp(context, 40f));
        voteText.setSingleLine();
        voteText.setEllipsize(TextUtils.TruncateAt.END);
        voteText.setPadding(0, 0, DensityUtil.dp2px(context, 12f), 0);
        // The multiply runs before the integer divide; for example, 60 px gives 420 / 2 = 210 px,
        // leaving room for the icon on the right.
        int param = itemSize * 7/ 2;
        RelativeLayout.LayoutParams params = new LayoutParams(param, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        voteText.setLayoutParams(params);
        addView(voteText);
    }

    private void initIconView() {
        voteIcon = new SimpleDraweeView(context);
        int param = DensityUtil.dp2px(context, 12f);
        LayoutParams lp = new LayoutParams(param, param);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        voteIcon.setLayoutParams(lp);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri("http://cdn.example/images/android/live_vote_icon.png")
                .setAutoPlayAnimations(true)
                .build();
        voteIcon.setController(draweeController);
        addView(voteIcon);
    }

    public void setVoteTxt(String voteTxt) {
        voteText.setText(voteTxt);
    }

    @Override
    public void setBackgroundColor(int index) {
        // The argument is a row index, not a colour: rows cycle through three greys, so index 4
        // gives 4 % 3 = 1 and the middle shade. A negative index gives a negative remainder,
        // matches no case and leaves the background unchanged.
        switch (index % 3) {
            case 0:
                super.setBackgroundColor(Color.parseColor("#313131"));
                break;
            case 1:
                super.setBackgroundColor(Color.parseColor("#4C4C4C"));
                break;
            case 2:
                super.setBackgroundColor(Color.parseColor("#636363"));
                break;
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only stores the flag; it reaches the view when setVoteItemClickListener runs.
        this.clickable = clickable;
    }

    public void setVoteItemClickListener(final OnClickListener clickListener) {
        // A null listener leaves both clickability and any existing listener untouched.
        if (null == clickListener) {
            return;
        }
        super.setClickable(clickable);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches before the listener runs and stays switched for later clicks.
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri("http://cdn.example/images/android/live_voted_icon.png")
                        .setAutoPlayAnimations(true)
                        .build();
                voteIcon.setController(draweeController);
                clickListener.onClick(v);
            }
        });
    }
}
