/*
 * Collapsible live-vote panel over the video. A round toggle image showing the card picture sits
 * over a container that holds a gradient title bar, a scroll list four rows tall and a blinking
 * down arrow, which is used only when there are more than four options. setData loads the picture
 * and shows the container only once it has loaded. onVotesLoaded fills clickable option rows, and
 * onVotesUpdated refills progress rows after beforeUpdate clears the list. The toggle image and
 * the title open or close the list behind a rotate animation. When the panel sits too low for the
 * open list, the title also slides it up or down through setTranslation. The inherited timer is
 * stopped on touch, on a vote and on close, and restarted on release and on open.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * <b>包名</b> cn.com.dalsano.videopls.venvy.view.vote<br>
 * <b>描述</b> 直播投票分列式
 */
public class VoteListView extends AbstractVoteView {
    private SimpleDraweeView toggleImage;// 收起展开图片
    private FrameLayout container;// 整体bg
    private TextView titleView;// 问题
    private ScrollView voteScroll;// 投票列表
    private LinearLayout voteList;// 投票选项
    /**
     * One row height, 30 dp in pixels: the list is 4 units wide and tall, and the title takes the
     * unit above it, so an open panel is 5 units high.
     */
    private int unit = 0;
    private View arrowView;// 向下箭头
    /**
     * Two 300 ms frames looped forever, giving the arrow a blinking effect.
     */
    private AnimationDrawable arrowAnimation;
    /**
     * Set from the element's item count in setData; above 4 the list can scroll, so the arrow is
     * used and hiddenOffset grows.
     */
    private int itemCount = 0;
    /**
     * 41 dp (the arrow's height) once updatePosition sees more than 4 items, otherwise 0; it is
     * never reset to 0 afterwards.
     */
    int hiddenOffset = 0; // 箭头占用的高度
    /**
     * The panel's resting top margin from updatePosition; slide animations return here.
     */
    int topPosition = 0;
    /**
     * Height of the video area from the session; it is the lower limit used by isAtBottom and the
     * slides.
     */
    int maxPosition = 0;

    public VoteListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // unit must be set before the create methods run, because every size below is derived from
        // it.
        unit = DensityUtil.dpToPx(context,30);
        initLayoutParams();
        createImage();
        createContainer();
        addView(toggleImage);
        addView(container);
        // The toggle and container overlap, since the container starts 20 dp in and the image is
        // 37 dp wide, so the toggle is raised to draw on top.
        toggleImage.bringToFront();

        setHandleMessageListener(new MessageListener() {

            @Override
            public void handleMessage(Message msg) {
                // Any message given to this listener collapses the list: the toggle rotates, then
                // the list and arrow are hidden. The timer is not stopped here.
                rotateToggle();
            }

            private void rotateToggle() {
                RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation();
                rotateAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        voteScroll.setVisibility(GONE);
                        hideArrow();
                    }
                });
                toggleImage.startAnimation(rotateAnimation);

            }
        });

        voteScroll.setClickable(true);
        voteScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Both events are consumed here; any other action returns false and goes to the
                // ScrollView's own handling.
                if (action == MotionEvent.ACTION_DOWN) {// 按下停止定时器
                    stopTimer();
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {// 抬起的时候重新启动定时器
                    restartTimer();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void createArrow() {
        arrowView = new View(context);
        int arrowWidth = DensityUtil.dpToPx(context,37);
        int arrowHeight = DensityUtil.dpToPx(context,41);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(
                arrowWidth, arrowHeight);
        // Inside the container the arrow sits below the title and list (5 units), plus the same
        // half-difference used for the container's top margin; e.g. at density 2, (70 - 60) / 2 +
        // 300 = 305 px.
        arrowParams.topMargin = (DensityUtil.dpToPx(context, 35) - unit) / 2
                + unit * 5;
        // Places the arrow's centre 5 dp plus two units from the container's left, e.g. 10 + 120 =
        // 130 px at density 2.
        arrowParams.leftMargin = DensityUtil.dpToPx(context, 5) + unit * 2 - arrowWidth / 2;
        arrowView.setLayoutParams(arrowParams);
        arrowView.setVisibility(View.GONE);
        arrowView.setClickable(true);
        arrowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int scrollY = voteScroll.getScrollY();
                int height = voteScroll.getMeasuredHeight();
                // Bottom of the visible window in list coordinates; the list is the ScrollView's
                // only child, so its rows share this origin.
                int parentHeight = scrollY + height;
                int count=voteList.getChildCount();
                View view = voteList.getChildAt(count-1);
                // Stops advancing once the last row's bottom lines up with the window's bottom.
                if (view.getBottom() != parentHeight) {
                    //每次滚动一个Item的高度
                    voteScroll.scrollBy(0, unit);
                }
            }
        });
        initArrowFrames();
    }

    private void initArrowFrames() {
        arrowAnimation = new AnimationDrawable();
        Drawable arrow1 = ResourceHelper.getDrawable(context,"venvy_live_marquee_yellow_arrow_one");
        Drawable arrow2 = ResourceHelper.getDrawable(context,"venvy_live_marquee_yellow_arrow_two");
        arrowAnimation.addFrame(arrow1, 300);
        arrowAnimation.addFrame(arrow2, 300);
        arrowAnimation.setOneShot(false);
        arrowView.setBackgroundDrawable(arrowAnimation);
    }

    /**
     * The rotation plays first, and the list's visibility is checked only when it ends, so the end
     * handler decides whether this call opens or closes.
     */
    private void toggleScroll() {
        RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation();
        rotateAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (voteScroll.getVisibility() != View.VISIBLE) {
                    if (liveHotDataMsg != null) {
                        // An open from this path counts as a click for the card's monitors.
                        MonitorReporter.reportClick(getContext(), liveHotDataMsg.getCard().getMonitors());
                    }
                    voteScroll.setVisibility(View.VISIBLE);
                    showArrow();
                    restartTimer();
                } else {
                    stopTimer();
                    hideArrow();
                    voteScroll.setVisibility(GONE);
                }
            }
        });
        toggleImage.startAnimation(rotateAnimation);
    }

    private void hideArrow() {
        // The guard avoids stopping the frame animation when the arrow is already hidden.
        if (arrowView.getVisibility() == View.VISIBLE) {
            arrowAnimation.stop();
            arrowView.setVisibility(View.GONE);
        }
    }

    private void showArrow() {
        // Four rows fit the 4-unit scroll height, so the arrow only appears when there are more.
        if (itemCount > 4) {
            arrowView.setVisibility(View.VISIBLE);
            arrowAnimation.start();
        }
    }

    private void createImage() {
        toggleImage = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        toggleImage.setHierarchy(hierarchy);
        // 37 dp square with 2 dp padding, so the circular picture sits inside the white ring drawn
        // by getRoundDrawable.
        int imageSize = DensityUtil.dpToPx(context,37);
        int imagePadding = DensityUtil.dpToPx(context,2);
        toggleImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                imageSize, imageSize);
        toggleImage.setLayoutParams(imageParams);
        toggleImage.setClickable(true);
        toggleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a rotation still running before a new one starts. This path always uses
                // toggleScroll and never slides the panel, unlike the title.
                toggleImage.clearAnimation();
                toggleScroll();

            }
        });
        GradientDrawable drawable = getRoundDrawable();
        toggleImage.setBackgroundDrawable(drawable);
    }

    private void createContainer() {
        container = new FrameLayout(context);
        int leftHeight = DensityUtil.dpToPx(context,5);
        // 5 dp plus four units, e.g. 10 + 240 = 250 px at density 2.
        int containerWidth = leftHeight + unit * 4;
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                containerWidth, LayoutParams.WRAP_CONTENT);
        // Half the gap between 35 dp and the 30 dp title, in whole pixels, e.g. (70 - 60) / 2 = 5
        // px at density 2.
        containerParams.topMargin = (DensityUtil.dpToPx(context,35) - unit) / 2;
        containerParams.leftMargin = DensityUtil.dpToPx(context,20);
        container.setLayoutParams(containerParams);
        createTitle();
        createScroll();
        createArrow();
        // Kept hidden until setData's image callback reveals it.
        container.setVisibility(View.GONE);
        container.addView(titleView);
        container.addView(voteScroll);
        container.addView(arrowView);
    }

    private void createScroll() {
        voteScroll = new ScrollView(context);
        voteScroll.setVisibility(GONE);
        voteScroll.setVerticalFadingEdgeEnabled(false);
        voteScroll.setVerticalScrollBarEnabled(false);
        // Four units show exactly four rows; the top margin of one unit leaves room for the title
        // above.
        int scrollHeight = unit * 4;
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, scrollHeight);
        scrollParams.gravity = Gravity.RIGHT;
        scrollParams.topMargin = unit;
        voteScroll.setLayoutParams(scrollParams);
        createList();
    }

    private void createList() {
        voteList = new LinearLayout(context);
        voteList.setOrientation(LinearLayout.VERTICAL);
        // Matches the 4-unit scroll height and width, so each row is one unit high within a 4-unit
        // square.
        int listWidth = unit * 4;
        LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
                listWidth, LayoutParams.WRAP_CONTENT);
        voteList.setLayoutParams(paramsList);
        voteScroll.addView(voteList);
    }

    private void createTitle() {
        // Title
        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.BLACK);
        //创建渐变背景
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, //渐变颜色  
                new int[]{Color.parseColor("#F6A623"), Color.parseColor("#FBD249")});
        titleView.setBackgroundDrawable(gradient);


        // The argument is a value of 37 converted with px2sp, not a dp size.
        titleView.setTextSize(DensityUtil.px2sp(context,37));
        titleView.setMaxLines(2);// 最多两行
        titleView.setEllipsize(TextUtils.TruncateAt.END);// 超出部分省略号
        titleView.setClickable(true);
        titleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title opens or closes according to the list's visibility, and these paths
                // may also slide the panel.
                if (voteScroll.getVisibility() == View.VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
        int titleTopPadding = 0;
        int titleRightPadding = DensityUtil.dpToPx(context,2);
        int titleBottomPadding = DensityUtil.dpToPx(context,1);
        // Leaves the text clear of the toggle image, which covers the first 17 dp of the title (37
        // dp image minus the 20 dp container margin).
        int titleLeftPadding = DensityUtil.dpToPx(context,19);
        titleView.setPadding(titleLeftPadding, titleTopPadding, titleRightPadding, titleBottomPadding);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context,30));
        titleView.setLayoutParams(titleParams);
    }

    private void initLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        this.setLayoutParams(params);
    }

    private void setTitle(Element data) {
        String title = data.getCard().getTitle();
        // An empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
    public GradientDrawable getRoundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int raduis=DensityUtil.dpToPx(context,37);
        //左上，右上，右下，左下
        float[] radius = new float[]{
                raduis, raduis,
                raduis,raduis,
                raduis, raduis,
                raduis,raduis,
        };
        // 3 px white ring over a transparent fill, so only the outline shows behind the picture.
        gradientDrawable.setStroke(3,Color.WHITE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }
    @Override
    public void setData(Element data) {
        try {
            final Element element = data;
            // Read before the image loads, so showArrow and updatePosition see the count even if
            // the picture never arrives.
            itemCount = data.getItems().size();
            String imageUrl = data.getCard().getPic();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUrl)
                    .setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            // The container appears only after the picture's final image is set;
                            // if loading fails, the panel stays hidden.
                            container.setVisibility(View.VISIBLE);
                            setTitle(element);
                        }
                    })
                    .build();
            toggleImage.setController(controller);
        } catch (Exception e) {
        }


    }

    @Override
    protected void onVotesLoaded(List<VoteOption> listVotes) {
        final List<VoteOption> votes = listVotes;
        int voteSize = listVotes.size();
        // Rows are appended to whatever the list already holds; each option's index and row colour
        // follow its list position.
        for (int i = 0; i < voteSize; i++) {
            final VoteOption item = listVotes.get(i);
            VoteItemView viv = new VoteItemView(context);
            viv.setBackgroundColor(i);
            item.setIndex(i);
            viv.setVoteTxt(item.getTitle());
            viv.setVoteItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A vote stops the timer, reports the choice to voteListener, then reports the
                    // full list to the completion listener if one is set.
                    stopTimer();
                    voteListener.onItemSelected(item, votes);
                    if (voteCompletedListener != null) {
                        voteCompletedListener.onItemsLoaded(votes);
                    }
                }
            });
            voteList.addView(viv);
        }
    }

    @Override
    protected void onVotesUpdated(List<VoteOption> listVotes) {
        final List<VoteOption> votes = listVotes;
        PercentCalculator calculator = new PercentCalculator();
        int voteSize = listVotes.size();
        for (int i = 0; i < voteSize; i++) {
            final VoteOption item = listVotes.get(i);
            item.setIndex(i);
            VoteProgressItem vpi = new VoteProgressItem(context);
            vpi.setVoteTxt(item.getTitle());
            vpi.setBackgroundColor(i);
            // Each row's fill is the option's count taken as a percent of the total vote count.
            vpi.setProgress(calculator.calcPercent(item.getCount(), getVoteCount()));

            // Result rows accept votes only when the card is marked clickable; otherwise they are
            // display-only.
            if (getLiveHotDataMsg() != null && getLiveHotDataMsg().getCard().isClickable()) {
                vpi.setVoteItemClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTimer();
                        voteListener.onItemSelected(item, votes);
                        if (voteCompletedListener != null) {
                            voteCompletedListener.onItemsLoaded(votes);
                        }
                    }
                });
            }
            voteList.addView(vpi);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Exceptions while clearing, for example if a child is missing, are swallowed so the rest
        // of the teardown does not throw out.
        try {
            stopTimer();
            toggleImage.clearAnimation();
            titleView.clearAnimation();
            arrowView.clearAnimation();
            arrowAnimation.stop();
            int listCount = voteList.getChildCount();
            for (int i = 0; i < listCount; i++) {
                voteList.getChildAt(i).clearAnimation();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void beforeUpdate() {
        // 移除之前的view
        int listCount = voteList.getChildCount();
        for (int i = 0; i < listCount; i++) {
            voteList.getChildAt(i).clearAnimation();
        }
        // Empties the list so that onVotesUpdated rebuilds every row from scratch instead of
        // appending to old ones.
        voteList.removeAllViews();
    }

    public void updatePosition(UserSession session,float scaleWidth, float scaleHeight, int id) {
        session.getVideoSide(id, true);
        session.getOppositeVideoSide(id, true);
        // The session's video side and opposite side give the width used for the left position and
        // the height stored as maxPosition.
        int videoWidth = session.getVideoSide(id, true);
        maxPosition = session.getOppositeVideoSide(id, true);
        int x=(int) (videoWidth*scaleWidth);
        topPosition=(int) (maxPosition*scaleHeight);
        int y = (int) (videoWidth*scaleWidth);
        topPosition=(int) (maxPosition*scaleHeight);
        // The left margin is kept between 0 and videoWidth minus 25 dp and four units; e.g.
        // videoWidth 1000, scale 0.9 gives 900, and at density 2 the limit 1000 - 50 - 240 = 710
        // applies.
        if (y < 0) {
            y = 0;
        } else if (y + DensityUtil.dpToPx(context, 25) + unit * 4 >= videoWidth) {
            y = videoWidth - DensityUtil.dpToPx(context, 25) - unit * 4;
        }
        if (topPosition < 0) {
            topPosition = 0;
        }
        if (itemCount > 4) {
            hiddenOffset = DensityUtil.dpToPx(context,41);
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = y;
        layoutParams.topMargin = topPosition;

        this.setLayoutParams(layoutParams);

        // Each reposition restarts the inherited timer.
        restartTimer();
    }

    private boolean isAtBottom() {
        // True when the open panel (5 units plus the arrow offset) would reach the video bottom,
        // e.g. maxPosition 720, unit 60, offset 0: any top of 420 or more.
        return topPosition + unit * 5 + hiddenOffset >= maxPosition;
    }

    private void slideToBottom() {
        // The raised top margin, where the open panel just fits above the bottom; it is shared
        // with slideToTop.
        final int from = maxPosition - unit * 5 - hiddenOffset;
        final int to = topPosition;
        // Animates the "translation" property, which setTranslation below exposes as the top
        // margin, from the raised spot back to topPosition.
        PropertyAnimator animator = PropertyAnimator.ofInt(this, "translation", new int[]{from, to});
        animator.setDuration(800);
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                // The list is hidden only after the panel is back down, then the toggle rotates.
                voteScroll.setVisibility(GONE);
                stopTimer();
                hideArrow();
                RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation();
                // 平移动画完成以后开始投票选项旋转动画
                toggleImage.startAnimation(rotateAnimation);
            }
        });
        animator.start();
    }

    private void close() {
        // Only a low panel needs to move; otherwise closing is the plain rotate-and-hide.
        if (isAtBottom()) {
            slideToBottom();
        } else {
            toggleScroll();
        }
    }

    public void setTranslation(int location) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) this.getLayoutParams();
        // Only the top margin changes; the left margin set by updatePosition is kept.
        layoutParams.topMargin = location;
        this.setLayoutParams(layoutParams);
    }

    private void slideToTop() {
        // e.g. maxPosition 720, unit 60, hiddenOffset 82 gives a raised top margin of 338.
        final int from = maxPosition - unit * 5 - hiddenOffset;
        final int to = topPosition;
        // Runs from the resting position up to the raised one over 1000 ms.
        PropertyAnimator animator = PropertyAnimator.ofInt(this, "translation", new int[]{to, from});
        animator.setDuration(1000);
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation();
                toggleImage.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationStart(BaseAnimator animation) {
                // The list is shown, monitored and timed as the slide starts, so it is visible
                // while the panel rises.
                if (liveHotDataMsg != null) {
                    MonitorReporter.reportClick(getContext(), liveHotDataMsg.getCard().getMonitors());
                }
                voteScroll.setVisibility(View.VISIBLE);
                showArrow();
                restartTimer();
            }
        });
        animator.start();
    }

    private void open() {
        // Opening slides up first only when the open panel would not fit below its resting
        // position.
        if (isAtBottom()) {
            slideToTop();
        } else {
            toggleScroll();
        }
    }

    @Override
    public int getVoteListViewCount() {
        // Counts the rows currently shown, voting or progress, which is 0 right after
        // beforeUpdate.
        int listCount = voteList.getChildCount();
        return listCount;

    }
}
