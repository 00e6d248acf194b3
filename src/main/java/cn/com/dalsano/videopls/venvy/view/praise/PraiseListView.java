/*
 * Stacks a vertical, scrollable column of PraiseItemView entries, one for each praise option in
 * the mission data, and places that column on screen. setData reads the mission id, reward
 * multiple and option list, builds the items with the first one expanded, fits the height to the
 * item count, then asks PraiseRequest for the counts. The loaded counts are matched to items by
 * position. The list ensures that expanding one item collapses the one that was expanded before.
 * setData must run before setLocation and the listener setters, because they use its data and its
 * children.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Details;
import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.Module;
import cn.com.dalsano.videopls.venvy.model.PraiseNum;
import cn.com.dalsano.videopls.venvy.model.VideoItemModel;
import cn.com.dalsano.videopls.venvy.session.PraiseRequest;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;

import java.util.List;

public class PraiseListView extends FrameLayout {

    private Context context;
    private LayoutAnimationController layoutAnimation;
    private Module praiseConfig;
    private Details praiseOptionGroup;
    private LinearLayout itemContainer;
    private int listHeight = 0;
    private int listWidth = 0;
    private FrameLayout.LayoutParams layoutParams;
    private List<VideoItemModel> praiseOptions;
    private String missionId;
    private int multiple;
    private Element2 praiseInfo;
    private PraiseRequest praiseDataLoader;
    private ScrollView scrollView;

    /**
     * initLayout must run first, because the scroll view and container are sized from listWidth
     * and listHeight. The layout animation needs the container to exist.
     */
    public PraiseListView(Context context) {
        super(context);
        this.context = context;
        initLayout();
        initScrollView();
        addView(scrollView);
        setBackgroundColor(Color.parseColor("#00000000"));
        initLayoutAnimation();
        initDataLoader();
    }

    private void initDataLoader() {
        praiseDataLoader = new PraiseRequest();
        praiseDataLoader.setPraiseListener(new PraiseRequest.PraiseListener() {

            @Override
            public void onPraiseNumsLoaded(List<PraiseNum> praiseNumBeans) {
                int childCount = itemContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PraiseItemView praiseItemView = (PraiseItemView) itemContainer.getChildAt(i);
                    PraiseNum praiseNumBean = praiseNumBeans.get(i);
                    praiseItemView.setPraiseNumBean(praiseNumBean);
                }
            }

        });
    }

    /**
     * The height fits one enlarged item and three collapsed ones. At density 1, size = 46 and
     * sizeBig = round(46×2.8055556)=129, so the height is 46×3+129=267. The 130dp width just fits
     * the enlarged 129dp item.
     */
    private void initLayout() {
        float big = 2.8055556F;
        int size = DensityUtil.dip2px(context, 46);
        int sizeBig = Math.round(size * big);
        AppLog.log("listView=" + size);
        listHeight = size * 3 + sizeBig;
        listWidth = DensityUtil.dip2px(context, 130);
        layoutParams = new FrameLayout.LayoutParams(listWidth, listHeight);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        setLayoutParams(layoutParams);
    }

    /**
     * With four or more items, the initial height is kept and the scroll view handles the
     * overflow. Otherwise the height is one big item plus one small item for each extra: 2 items
     * give 129+46=175 at density 1, and 1 or 0 items give 129.
     */
    private void adjustHeight() {
        if (itemContainer.getChildCount() >= 4) {
            return;
        }
        float big = 2.8055556F;
        int size = DensityUtil.dip2px(context, 46);
        int extraCount = 0;
        int w = itemContainer.getChildCount() - 1;
        if (w > 0) {
            extraCount = w;
        }
        int sizeBig = Math.round(size * big);
        listHeight = sizeBig + size * extraCount;
        layoutParams.height = listHeight;
        setLayoutParams(layoutParams);
    }

    private void initScrollView() {
        scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        LayoutParams scrollParams = new LayoutParams(listWidth, listHeight);
        scrollView.setLayoutParams(scrollParams);
        initContainer();
    }

    private void initContainer() {
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        android.widget.RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                listWidth, listHeight);
        scrollView.addView(itemContainer, containerParams);
    }

    /**
     * Each option's index is set to its position, so the indexes passed to the item callbacks
     * match the child order. The first option starts expanded. A single option has its avatar
     * click disabled so it stays expanded.
     */
    private void renderItems() {
        int itemCount = praiseOptions.size();
        for (int i = 0; i < itemCount; i++) {
            VideoItemModel praiseOptionBean = praiseOptions.get(i);
            praiseOptionBean.setIndex(i);
            if (i == 0) {
                addExpandedItem(praiseOptionBean);
            } else {
                addItem(praiseOptionBean);
            }
        }
        if (itemContainer.getChildCount() == 1) {
            ((PraiseItemView) itemContainer.getChildAt(0)).disableAvatarClick();
        }
        adjustHeight();
        // Fades each child in over 1000ms, in child order.
        layoutAnimation.start();
    }

    /**
     * The counts are requested only after the items exist, so the loader's listener has children
     * to update.
     */
    public void setData(Element2 praiseInfo) {
        this.praiseInfo = praiseInfo;
        praiseConfig = praiseInfo.getModule();
        missionId = praiseInfo.getId();
        multiple = praiseConfig.getRewardCount();
        praiseOptionGroup = praiseConfig.getDetails();
        praiseOptions = praiseOptionGroup.getPraiseOptions();
        renderItems();
        praiseDataLoader.loadPraiseNum(missionId, "Praise");
    }

    /**
     * The placement is computed by WedgePositionCalculator from the mission attributes and the
     * list size. This needs setData to have run, because praiseInfo is read here. The left margin
     * is shifted 5px left of the computed x.
     */
    public void setLocation(int direction) {
        WedgePositionCalculator layoutPositionCalculator = new WedgePositionCalculator();
        layoutPositionCalculator.setDirection(direction);
        layoutPositionCalculator.setLayoutInfo(praiseInfo.getAttributes());
        layoutPositionCalculator.setFullScreen(true);
        layoutPositionCalculator.computeLayout(listWidth, listHeight);
        layoutParams.leftMargin = layoutPositionCalculator.getX() - 5;
        layoutParams.topMargin = layoutPositionCalculator.getY();
        setLayoutParams(layoutParams);
    }

    /**
     * Direction 0 is used for portrait and 1 for landscape, the same as in onConfigurationChanged.
     */
    public void updateLocationForScreen() {
        if (DensityUtil.isPortrait(context)) {
            setLocation(0);
        } else {
            setLocation(1);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLocation(0);
        } else {
            setLocation(1);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            clearItemAnimations();
            itemContainer.clearAnimation();
        } catch (Exception e) {
        }
    }

    private void initLayoutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        layoutAnimation = new LayoutAnimationController(animation);
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        itemContainer.setLayoutAnimation(layoutAnimation);
    }

    private void clearItemAnimations() {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PraiseItemView) itemContainer.getChildAt(i)).clearAnimation();
        }
    }

    /**
     * Same as addItem, except that the item is expanded before it is added to the container.
     */
    private void addExpandedItem(VideoItemModel praiseOptionBean) {
        PraiseItemView itemView = new PraiseItemView(getContext());
        itemView.setMultiple(multiple);
        itemView.setMissionId(missionId);
        itemView.setMissionPraiseOptionBean(praiseOptionBean);
        itemView.setClickHeadImgListener(new PraiseItemView.OnHeadClickListener() {

            @Override
            public void onHeadClick(PraiseItemView view) {
                // 关闭其他的View，只显示可操作的这个PraiseItemView
                collapseOthers(view);
            }
        });

        itemView.expand();
        itemContainer.addView(itemView);
    }

    private void addItem(VideoItemModel praiseOptionBean) {
        PraiseItemView itemView = new PraiseItemView(getContext());
        itemView.setMultiple(multiple);
        itemView.setMissionId(missionId);
        itemView.setMissionPraiseOptionBean(praiseOptionBean);
        itemView.setClickHeadImgListener(new PraiseItemView.OnHeadClickListener() {

            @Override
            public void onHeadClick(PraiseItemView view) {
                // 关闭其他的View，只显示可操作的这个PraiseItemView
                collapseOthers(view);
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * Unlike the loader path, each item updates its counts even when collapsed. The list is
     * indexed by child position.
     */
    public void updatePraiseNums(List<PraiseNum> praiseNums) {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PraiseItemView) itemContainer.getChildAt(i)).updateCounts(praiseNums.get(i));
        }
    }

    /**
     * The loop stops at the first other item that is not collapsed. Since clicking a collapsed
     * item always passes through here, at most one item is expanded at a time, so one collapse is
     * enough.
     */
    private void collapseOthers(PraiseItemView itemView) {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PraiseItemView childView = (PraiseItemView) itemContainer.getChildAt(i);
            if (childView == itemView || childView.isCollapsed()) {
                continue;
            }
            childView.collapse();
            break;
        }
    }

    /**
     * The listener goes only to items that already exist, so this must be called after setData.
     */
    public void setToBigListener(PraiseItemView.OnToBigListener toBigListener) {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PraiseItemView) itemContainer.getChildAt(i)).setToBigListener(toBigListener);
        }
    }

    public void setToSmallListener(PraiseItemView.OnToSmallListener toSmalllistener) {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PraiseItemView) itemContainer.getChildAt(i)).setToSmallListener(toSmalllistener);
        }
    }
}
