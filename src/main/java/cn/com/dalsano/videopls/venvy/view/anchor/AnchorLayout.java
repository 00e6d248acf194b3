/*
 * Lays out a floating panel: a centred content block holding a program bar and the close strip,
 * with a hidden detail card on each side. Dragging the close strip's handle moves the whole
 * layout, clamped to screen bounds read at construction. The new position is copied into the
 * container's margins so that later layout passes keep it. Long-pressing an item shows one card on
 * the side with more room, and lifting the finger hides both.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;

public class AnchorLayout extends FrameLayout {

    private Context context;

    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private AnchorCloseView closeView;
    private FrameLayout.LayoutParams closeParams;
    private FrameLayout.LayoutParams containerParams;

    private ProgramPanelView itemBar;

    /**
     * Bounds for drag clamping and card choice. They are read once in the constructor and never
     * reassigned.
     */
    private int screenWidth = 0, screenHeight = 0;

    private AnchorCardView leftDetail;
    private AnchorCardView rightDetail;
    /**
     * Last left and top of this layout, which restorePosition writes into the container margins.
     */
    private int savedX = 0, savedY = 0;

    public AnchorLayout(Context context) {
        super(context);

        this.context = context;

        initLayout();
        initContent();
        initDetailViews();

        // The detail cards were added earlier in initDetailViews, so the content block is drawn
        // over them.
        addView(contentLayout);

        screenWidth = UserSession.getInstance().getScreenSide(1);
        screenHeight = UserSession.getInstance().getOppositeScreenSide(1);
    }

    public void setVenvyLivelistener(ViewLayoutManager listener) {
        itemBar.setVenvyLivelistener(listener);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeView.setOnCloseListener(listener);
    }

    public void setChannelData(PageResult pageData) {
        itemBar.bindData(pageData);
    }

    private void initContent() {

        contentLayout = new FrameLayout(context);

        int width = DensityUtil.dip2px(context, 205);
        int height = DensityUtil.dip2px(context, 185);
        contentParams = new FrameLayout.LayoutParams(width, height);
        // A 179dp left margin plus 205dp of width leaves 563 − 384 = 179dp on the right, so the
        // content is centred with equal room for a card on each side.
        contentParams.leftMargin = DensityUtil.dip2px(context, 179);
        contentLayout.setLayoutParams(contentParams);

        initCloseView();
        initItemBar();

        contentLayout.addView(itemBar);
        contentLayout.addView(closeView);
    }

    private void initDetailViews() {

        leftDetail = new AnchorCardView(context);
        leftDetail.alignLeft();
        leftDetail.setVisibility(View.GONE);

        rightDetail = new AnchorCardView(context);
        rightDetail.alignRight();
        rightDetail.setVisibility(View.GONE);

        addView(leftDetail);
        addView(rightDetail);
    }

    private void initItemBar() {
        itemBar = new ProgramPanelView(context);
        itemBar.setRightOffset(DensityUtil.dip2px(context, 38));

        itemBar.setOnItemLongPressedListener(new ProgramPanelView.OnItemLongPressListener() {

            @Override
            public void onItemLongPressed(PlayItem item) {
                showDetail(item);
            }
        });

        itemBar.setTouchActionUpListener(new LongPressGridView.TouchUpListener() {

            @Override
            public void onTouchUp() {
                hideDetails();
            }
        });

    }

    private void showDetail(PlayItem item) {
        // With screenWidth 1080px, a left edge of 300px and a card width of 400px, 700 > 540, so
        // the left card is shown. A layout near the left edge gets the right card instead. Only
        // one card is visible at a time.
        if (AnchorLayout.this.getLeft() + leftDetail.getDetailWidth() > screenWidth / 2) { // 在右边
            rightDetail.setVisibility(View.GONE);
            leftDetail.setVisibility(View.VISIBLE);
            leftDetail.bindData(item);
        } else {
            rightDetail.setVisibility(View.VISIBLE);
            leftDetail.setVisibility(View.GONE);
            rightDetail.bindData(item);
        }
    }

    private void hideDetails() {
        rightDetail.setVisibility(View.GONE);
        leftDetail.setVisibility(View.GONE);
    }


    private void initCloseView() {
        closeView = new AnchorCloseView(context);

        closeView.setDragListener(new DragImageView.DragListener() {

            @Override
            public void onDrag(int x, int y) {
                // x and y are offsets from the drag handle, added to all four edges so the size is
                // unchanged before clamping.
                int left = AnchorLayout.this.getLeft() + x;
                int top = AnchorLayout.this.getTop() + y;
                int right = AnchorLayout.this.getRight() + x;
                int bottom = AnchorLayout.this.getBottom() + y;

                // keep the layout on screen; the detail cards may stick out at the sides
                if (left + leftDetail.getDetailWidth() < 0) {
                    // The layout may travel left until one card width is off screen; with a 400px
                    // card, the left edge stops at −400px.
                    left = -leftDetail.getDetailWidth();
                    right = AnchorLayout.this.getMeasuredWidth();
                }

                // Mirror of the left case: at most one card width may pass screenWidth, and left
                // is recomputed from the measured width.
                if (right - rightDetail.getDetailWidth() > screenWidth) {
                    right = screenWidth + rightDetail.getDetailWidth();
                    left = right - AnchorLayout.this.getMeasuredWidth();
                }

                // There is no allowance vertically; the layout stays fully between 0 and
                // screenHeight.
                if (top < 0) {
                    top = 0;
                    bottom = AnchorLayout.this.getMeasuredHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - AnchorLayout.this.getMeasuredHeight();
                }

                // layout moves the view at once, but the next layout pass would place it by its
                // params again. The new left and top are therefore saved and written into the
                // margins.
                layout(left, top, right, bottom);

                savedX = AnchorLayout.this.getLeft();
                savedY = AnchorLayout.this.getTop();

                restorePosition();
            }

            @Override
            public void onDragEnd() {
                // Records the final position again without calling restorePosition, so the margins
                // keep the values from the last onDrag.
                savedX = AnchorLayout.this.getLeft();
                savedY = AnchorLayout.this.getTop();
            }
        });

        int width = DensityUtil.dip2px(context, 30);
        int height = DensityUtil.dip2px(context, 70);
        closeParams = new FrameLayout.LayoutParams(width, height);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;

        closeView.applyParams(closeParams);
    }


    private void initLayout() {
        int width = DensityUtil.dip2px(context, 563);
        int height = DensityUtil.dip2px(context, 185);
        containerParams = new FrameLayout.LayoutParams(width, height);
        // Centred at first; the first drag replaces this gravity.
        containerParams.gravity = Gravity.CENTER;
        setLayoutParams(containerParams);
    }

    private void restorePosition() {
        containerParams.leftMargin = savedX;
        containerParams.topMargin = savedY;
        // NO_GRAVITY makes FrameLayout place the view by its top and left margins instead of
        // centring it.
        containerParams.gravity = Gravity.NO_GRAVITY;
        setLayoutParams(containerParams);
    }
}
