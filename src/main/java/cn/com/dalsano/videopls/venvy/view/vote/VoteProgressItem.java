/*
 * One vote option row, 120dp by 30dp, with layout params meant for a LinearLayout parent. It shows
 * the option text at the top left and a 10dp progress bar along the bottom whose drawable loops
 * between two frames. initViews builds it in a fixed order, and setVoteTxt and setProgress fill it
 * in. setProgress also starts the frame loop, which clearAnimation stops. setBackgroundColor is
 * overridden to take a row index and cycle through three greys.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

public class VoteProgressItem extends FrameLayout {
    private Context context;
    private TextView voteText;
    /**
     * 30dp in pixels. initViews sets it first because initLayout sizes the row from it.
     */
    private int itemSize = 0;
    private TextProgressBar progressBar;
    private TranslateAnimation slideAnimation;
    private AnimationDrawable progressFrames;

    public VoteProgressItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        itemSize = DensityUtil.dip2px(context, 30);
        initLayout();
        initTitle();
        initProgress();
        initAnimation();
    }

    private void initAnimation() {
        // Slides the view from one full width of itself to the left back to its resting position,
        // with no vertical movement.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
        );
        slideAnimation.setDuration(800);
    }

    private void initProgress() {
        progressBar = new TextProgressBar(context);
        progressFrames = new AnimationDrawable();
        Drawable firstProgress = ResourceHelper.getDrawable(context, "venvy_live_vote_yellow_progress");
        Drawable secondProgress = ResourceHelper.getDrawable(context, "venvy_live_vote_yellow_secprogress");
        // Two frames of 150 each, looping because setOneShot is false. The loop only runs after
        // setProgress starts it.
        progressFrames.addFrame(firstProgress, 150);
        progressFrames.addFrame(secondProgress, 150);
        progressFrames.setOneShot(false);
        progressBar.setProgressDrawable(progressFrames);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 10));
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        progressBar.setLayoutParams(layoutParams);
        // Progress uses a 0–100 scale.
        progressBar.setMax(100);
        progressBar.setTextSize(25);
        progressBar.setTextColor(Color.parseColor("#F1C545"));
        addView(progressBar);
    }

    private void initTitle() {
        voteText = new TextView(context);
        voteText.setGravity(Gravity.LEFT);
        voteText.setTextColor(Color.WHITE);
        // px2sp converts 36 pixels into an sp value, since setTextSize(float) reads its argument
        // as sp.
        voteText.setTextSize(DensityUtil.px2sp(context, 36));
        voteText.setSingleLine();
        voteText.setEllipsize(TextUtils.TruncateAt.END);
        int margin = DensityUtil.dip2px(context, 5);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = margin;
        voteText.setLayoutParams(layoutParams);
        addView(voteText);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressFrames.start();
    }

    private void initLayout() {
        // The width is four times the height, 4 * 30dp by 30dp. These are LinearLayout params, so
        // the parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize * 4, itemSize);
        setLayoutParams(layoutParams);

    }

    @Override
    public void setBackgroundColor(int index) {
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


    public void setVoteTxt(String txt) {
        voteText.setText(txt);
    }

    public void setVoteItemClickListener(OnClickListener itemClickListener) {
        // A null listener is ignored, so clickability and any earlier listener stay as they were.
        if (null == itemClickListener)
            return;
        setClickable(true);
        setOnClickListener(itemClickListener);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            progressBar.clearAnimation();
            progressFrames.stop();
        } catch (Exception e) {

        }
    }
}
