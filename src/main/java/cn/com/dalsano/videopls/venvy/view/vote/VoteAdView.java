/*
 * Builds and drives a scalable vote panel for one ad element. The constructor creates a container
 * holding a grey loading layer with a spinning image, plus an empty panel. bind then scales the
 * views to the host width and fills the panel with a background, a clickable icon, a title, up and
 * down arrows with larger tap areas, and a scroll list of options. showContent picks one of two
 * row styles, using VotePrefs to know whether this element's tag was already voted: vote rows with
 * buttons (buildItems) or result rows with counts and progress bars (refreshItems). A vote tap
 * records the flag, raises the option's count, reports it, slides the list away and rebuilds it as
 * results a second later.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.prefs.Animations;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.prefs.VideoFlagPrefs;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.ProgressBarView2;
import cn.com.dalsano.videopls.venvy.view.scroll.ScrollListHelper;
import cn.com.dalsano.videopls.venvy.view.scroll.ScrollListView;
import cn.com.dalsano.videopls.venvy.view.scroll.ScrollListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the bound element and every view it builds as fields, so bind, the click handlers and
 * refreshItems can restyle or rebuild the same panel. Each call to bind adds a new set of children
 * to the single panel created in the constructor.
 */
public class VoteAdView extends BaseAdView {

    private Context mContext;
    /**
     * Element last passed to bind. voteItem replaces its option list, and the delayed refreshItems
     * reads that list again.
     */
    private Element adSet;

    /**
     * scale converts design units to pixels as contextWidth / 375. A 750-pixel-wide host gives 2,
     * so the 225-unit panel becomes 450 pixels. It stays 1 until bind sets it, and every
     * view-building method called from bind multiplies by it.
     */
    private float scale = 1, height = 0;
    /**
     * Whether the one-time slide-in of a result row has already played in refreshItems;
     * showContent resets it to false after building vote rows.
     */
    private boolean animated = false;

    //dom树
    private FrameLayout container;
    /**
     * Width stays WRAP_CONTENT until resizeContainer sets it to 225 units.
     */
    private RelativeLayout.LayoutParams containerParams;

    private FrameLayout panel;
    private FrameLayout.LayoutParams panelParams;

    /**
     * Grey layer shown over the panel area while bind builds the content; showContent sets it to
     * GONE afterwards.
     */
    private FrameLayout loadingLayout;
    private FrameLayout.LayoutParams loadingParams;

    private ImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;

    private ImageView panelBackground;

    private SimpleDraweeView voteIcon;
    private FrameLayout.LayoutParams voteIconParams;

    //滚动列表
    private ScrollListView scrollView;

    private ImageView arrowUp;

    private ImageView arrowDown;

    private FrameLayout upButtonLayout, downButtonLayout;

    private LinearLayout listLayout;

    private TextView titleView;

    /**
     * Id of the bound element. It is the key for every VotePrefs and VideoFlagPrefs entry written
     * here, so votes are remembered per element.
     */
    private String tagId = null;
    /**
     * Id of the element's card, sent with the vote button's click tracking.
     */
    private String itemId = null;

    /**
     * Element type converted to a string, passed to trackClick when an option is voted.
     */
    private String adType;

    /**
     * Receives the card URL after an icon click has passed through the delay handler; set through
     * setAdsClickListener.
     */
    private OnViewClickListener clickListener;

    private String  extraText = null;
    private String title;
    private Card adItem;

    /**
     * Created on the first icon click whose card has a URL, then reused for later clicks.
     */
    private ClickDelayHandler clickThrottle = null;

    /**
     * Only the loading state and the empty panel are built here; the panel gets no children until
     * bind supplies data and a scale.
     */
    public VoteAdView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public void setAdsClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initContainer() {
        container = new FrameLayout(mContext);
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initPanel() {
        panel = new FrameLayout(mContext);
        panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initLoading() {
        loadingLayout = new FrameLayout(mContext);
        loadingLayout.setBackgroundColor(Color.parseColor("#333333"));
        loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startLoadingAnimation();
    }

    /**
     * Adds a centered image to the loading layer and starts the rotation returned by
     * Animations.createRotation, called with a 1500 duration argument and Animation.INFINITE.
     */
    private void startLoadingAnimation() {
        loadingImage = new ImageView(mContext);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;

        loadingLayout.addView(loadingImage, loadingImageParams);

        //设置旋转动画
        RotateAnimation animation = Animations.createRotation(true, 1500, true, Animation.INFINITE);
        loadingImage.startAnimation(animation);

    }

    /**
     * Starts with the bundled vote image; setupVoteIcon swaps in the card's icon URL when the card
     * has one.
     */
    private void initVoteIcon() {
        voteIcon = new SimpleDraweeView(mContext);
        voteIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_vote_ad"));
    }

    /**
     * loadingLayout is added before panel, so panel draws on top of it once visible.
     * setPanelContent hands the container and its params to the base view.
     */
    private void initViews() {
        initContainer();
        initPanel();

        //初始化页面的视图
        initLoading();
        initVoteIcon();


        container.addView(loadingLayout, loadingParams);
        container.addView(panel, panelParams);

        setPanelContent(container, containerParams);
    }

    /**
     * The three resize methods give the container, panel and loading layer the same width of 225
     * units, 450 pixels at scale 2; their heights stay MATCH_PARENT.
     */
    private void resizeContainer() {
        containerParams.width = (int) (225 * scale);
        container.setLayoutParams(containerParams);
    }

    private void resizePanel() {
        panelParams.width = (int) (225 * scale);
        panel.setLayoutParams(panelParams);
    }

    private void resizeLoading() {
        loadingParams.width = (int) (225 * scale);
        loadingLayout.setLayoutParams(loadingParams);
    }

    /**
     * Child z-order follows the call order below, so the background added first sits under the
     * icon, title, arrows and list. The panel stays INVISIBLE, with the loading layer visible,
     * until showContent finishes.
     */
    public void bind(float xPos, float contextWidth, Element adSet) {

        setData(adSet);
        // Must run before the resize and init calls below, since each size they compute is
        // multiplied by scale.
        scale = contextWidth / 375f;
        // 绑定数据，根据选项个数决定视图的展现
        resizeContainer();
        resizePanel();
        resizeLoading();

        panel.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        open();

        initBackground();

        addVoteIcon();

        initTitle();

        initUpArrow();

        initUpButton();

        initDownArrow();

        initDownButton();

        initScrollList();

        showContent();

    }

    /**
     * Unvoted tags get vote rows; voted tags go straight to result rows. An exception while
     * building is swallowed, and the panel is still shown and the loading layer removed, so a
     * failure leaves a partly filled panel on screen instead of the spinner.
     */
    private void showContent() {
        try {
            if (!VotePrefs.isVideoVoted(mContext, tagId)) {
                //默认列表显示
                buildItems(adSet);
                // Reset so that the first result build after a vote plays its slide-in animation.
                animated = false;
            } else {
                refreshItems(adSet, true);
            }
        } catch (Exception e) {

        }
        panel.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Expects a non-null element with a non-null card. The ids, type and title are copied into
     * fields before any view-building step reads them.
     */
    private void setData(Element adSet) {
        this.adSet = adSet;
        tagId = adSet.getId();
        adItem = adSet.getCard();
        adType = String.valueOf(adSet.getType());
        title = adItem.getTitle();
        itemId = adItem.getId();
    }


    /**
     * Resets the icon to the bundled image after 500 ms. A Handler built with no arguments binds
     * to the calling thread's Looper, so this must be called from a thread that has one, normally
     * the UI thread.
     */
    public void refreshVoteIcon() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                voteIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_vote_ad"));
            }
        }, 500);

    }

    /**
     * Moves the list 210 units to the right, its own width, over 500 ms. voteItem calls this right
     * after hiding the list and rebuilds the rows one second later.
     */
    public void slideInList() {
        TranslateAnimation animation = new TranslateAnimation(0, 210 * scale, 0, 0);
        animation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.setFillEnabled(true);
        scrollView.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * Does nothing when the card has no icon URL, so the bundled image stays and the icon is not
     * made clickable. Otherwise it loads the URL and reports an exposure each time it runs. Every
     * click reports a jump and a click, but the click URL is forwarded to clickListener, through
     * the 300 ms delay handler, only when it is non-empty.
     */
    private void setupVoteIcon() {
        voteIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String url = adItem.getIconUrl();
        if(!TextUtils.isEmpty(url)) {
            voteIcon.setImageURI(url);
            MonitorReporter.reportExposure(mContext, adItem.getExtraMonitors());
            voteIcon.setClickable(true);
            voteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String clickUrl = adItem.getUrl();
                    if(!TextUtils.isEmpty(clickUrl)) {
                        if(null == clickThrottle) {
                            clickThrottle = new ClickDelayHandler(new Handler(), 300);
                            clickThrottle.setCallback(new ClickDelayHandler.ClickCallback() {
                                @Override
                                public void onDelayFinished() {
                                    // clickListener is dereferenced here, so it must be set
                                    // through setAdsClickListener before the icon is tapped.
                                    clickListener.onClick(clickUrl);
                                }
                            });
                        }
                        clickThrottle.onClick(v);
                    }
                    // 回调监控数据
                    OverlayManager.getAppInfo().reportJump(tagId, adItem.getId(), "ffffffffffffffffffffffff", "");
                    //回调监控点击
                    MonitorReporter.reportClick(mContext, adItem.getExtraMonitors());
                }
            });
        }
    }

    /**
     * Semi-transparent dark fill 211 units wide, starting 15 units from the left, the same inset
     * used by the list, arrows and buttons. It is added first, so it draws under everything else.
     */
    private void initBackground() {
        panelBackground = new ImageView(mContext);
        panelBackground.setBackgroundColor(Color.parseColor("#801c1c1c"));

        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams((int) (211 * scale), -1);
        backgroundParams.leftMargin = (int) (15 * scale);
        backgroundParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        panel.addView(panelBackground, backgroundParams);

    }


    /**
     * Pins a 190 × 76 unit icon to the panel bottom with 25- and 10-unit side margins. The 91-unit
     * bottom margins of the list and the down arrow keep them above this strip.
     */
    private void addVoteIcon() {
        voteIconParams = new FrameLayout.LayoutParams((int) (190 * scale), (int) (76 * scale), android.view.Gravity.BOTTOM);
        voteIconParams.leftMargin = (int) (25 * scale);
        voteIconParams.rightMargin = (int) (10 * scale);
        voteIconParams.bottomMargin = 0;
        panel.addView(voteIcon, voteIconParams);

        setupVoteIcon();
    }

    /**
     * Bold title of up to two lines in the top 50 units; the up arrow's 50-unit top margin places
     * it just below.
     */
    private void initTitle() {
        titleView = new TextView(mContext);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#E6FFFFFF"));
        titleView.setMaxLines(2);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * scale));

        titleViewParams.leftMargin = (int) (25 * scale);
        titleViewParams.rightMargin = (int) (10 * scale);
        titleViewParams.topMargin = (int) (4 * scale);

        titleViewParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        panel.addView(titleView, titleViewParams);

    }

    /**
     * The selector shows venvy_iva_sdk_arrow_up normally and venvy_iva_sdk_normal_arrow_up when
     * pressed or focused. The scroll listener later replaces this background with single images
     * based on the scroll position.
     */
    private void initUpArrow() {
        arrowUp = new ImageView(mContext);
        arrowUp.setClickable(true);

        int null_up = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_arrow_up");
        int hc_up = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_normal_arrow_up");

        arrowUp.setBackgroundDrawable(createSelector(mContext, null_up, hc_up, hc_up));

        FrameLayout.LayoutParams arrowUpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (8 * scale));

        arrowUpParams.topMargin = (int) (50 * scale);
        arrowUpParams.leftMargin = (int) (15 * scale);
        arrowUpParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        panel.addView(arrowUp, arrowUpParams);
    }

    /**
     * Transparent 40 × 40 unit tap area around the 8-unit-tall arrow, so the arrow is easier to
     * hit. Each tap scrolls the list up by one row pitch of 52.75 units, posted to the list's
     * message queue.
     */
    private void initUpButton() {
        upButtonLayout = new FrameLayout(mContext);
        upButtonLayout.setClickable(true);
        upButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams upButtonLayoutParams = new FrameLayout.LayoutParams((int) (40 * scale), (int) (40 * scale));
        upButtonLayoutParams.topMargin = (int) (25 * scale);
        upButtonLayoutParams.leftMargin = (int) (15 * scale);
        upButtonLayoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;

        panel.addView(upButtonLayout, upButtonLayoutParams);
        upButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollBy(0, -(int) (52.75 * scale));
                    }
                });
            }
        });
    }

    /**
     * Bottom-anchored with a 91-unit margin, the same as the list's bottom margin, so it sits
     * right under the list.
     */
    private void initDownArrow() {
        arrowDown = new ImageView(mContext);
        arrowDown.setClickable(true);
        arrowDown.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_normal_arrow_down"));
        FrameLayout.LayoutParams arrowDownParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (8 * scale), android.view.Gravity.BOTTOM);

        arrowDownParams.bottomMargin = (int) (91 * scale);
        arrowDownParams.leftMargin = (int) (15 * scale);
        arrowDownParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
        panel.addView(arrowDown, arrowDownParams);

    }

    /**
     * A 40 × 40 unit tap area whose 71-unit bottom margin places it over the down arrow. Each tap
     * scrolls down by one row pitch of 52.75 units, called directly rather than posted.
     */
    private void initDownButton() {
        downButtonLayout = new FrameLayout(mContext);
        downButtonLayout.setClickable(true);
        downButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams downButtonLayoutParams = new FrameLayout.LayoutParams((int) (40 * scale), (int) (40 * scale));

        downButtonLayoutParams.bottomMargin = (int) (71 * scale);
        downButtonLayoutParams.leftMargin = (int) (15 * scale);
        downButtonLayoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;


        panel.addView(downButtonLayout, downButtonLayoutParams);

        downButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollBy(0, (int) (52.75 * scale));
            }
        });
    }

    /**
     * The list area is 210 × 203 units, starting 62 units from the top and 15 from the left.
     * refreshItems reapplies the same params when it rebuilds the rows.
     */
    private void initScrollList() {
        scrollView = new ScrollListView(mContext);
        scrollView.setVerticalScrollBarEnabled(false);

        ScrollListHelper.setup(scrollView);

        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams((int) (210 * scale), (int) (203 * scale));

        scrollViewParams.topMargin = (int) (62 * scale);
        scrollViewParams.leftMargin = (int) (15 * scale);
        scrollViewParams.bottomMargin = (int) (91 * scale);

        panel.addView(scrollView, scrollViewParams);

        final int arrow_up = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_normal_arrow_up");
        final int null_arrow_up = ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_arrow_up");

        // Swaps the arrow images by position. At the bottom, where content height ≤ scroll offset
        // + visible height (300 ≤ 100 + 203), down gets venvy_iva_sdk_arrow_down and up the normal
        // image. At offset 0, down gets the normal image and up gets venvy_iva_sdk_arrow_up.
        // Elsewhere both get normal images. The bottom check runs first, so content shorter than
        // the list counts as bottom.
        scrollView.setScrollViewListener(new ScrollListener() {
            @Override
            public void onScrollChanged(ScrollListView obj, int x, int y, int oldx, int oldy) {

                View view = obj.getChildAt(0);
                int scrollY = obj.getScrollY();
                if (view != null && view.getMeasuredHeight() <= scrollY + obj.getHeight()) {
                    //滚动到底部

                    AppLog.e("Video++", "============滚动到底部===");
                    arrowDown.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_arrow_down"));
                    arrowUp.setBackgroundResource(arrow_up);
                } else if (obj.getScrollY() == 0) {
                    //滚动到顶部

                    AppLog.e("Video++", "============滚动到顶部===");
                    arrowDown.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_normal_arrow_down"));
                    arrowUp.setBackgroundResource(null_arrow_up);
                } else {
                    arrowUp.setBackgroundResource(arrow_up);
                    arrowDown.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_normal_arrow_down"));
                }
            }


        });
        initListLayout();
    }

    /**
     * Vertical column holding one frame per option. buildItems and refreshItems fill it, and
     * refreshItems clears it first.
     */
    private void initListLayout() {
        listLayout = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(listLayout, listLayoutParams);

    }

    /**
     * Builds one row per option: image, title, a fixed vote line and a vote button. Arrows are
     * hidden for four or fewer options, since those rows fit the 203-unit list. Each option's pos
     * is set to its index so that voteItem can write it back to the same place. Throws if the
     * element's option list is null.
     */
    private void buildItems(final Element adSet) {
        //adSet为null时会出现空指针
        int count = adSet.getItems().size();
        TextView text;

        if (count <= 4) {
            arrowUp.setVisibility(View.INVISIBLE);
            arrowDown.setVisibility(View.INVISIBLE);
        }
        final List<VoteOption> items = adSet.getItems();

        for (int i = 0; i < count; i++) {

            RelativeLayout.LayoutParams itemLayoutParams;
            FrameLayout itemLayout = new FrameLayout(mContext);

            // Rows use a 52.75-unit pitch: 45.75 units of content plus 7 units of spacing. The
            // last row, or the fourth of exactly four, is only 45.75 units, so no spacing follows
            // it. Four rows take 3 × 52.75 + 45.75 = 204 units, about the list height.
            if ((i == 3 && count == 4) || (count > 4 && i == count - 1)) {
                itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            } else {
                itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52.75 * scale));
            }

            listLayout.addView(itemLayout, itemLayoutParams);

            FrameLayout itemLayerLayout = new FrameLayout(mContext);
            RelativeLayout.LayoutParams itemLayerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));

            itemLayout.addView(itemLayerLayout, itemLayerLayoutParams);

            // Faint border on every vote row; refreshItems uses the full-strength color for the
            // voted option.
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setStroke(1, Color.parseColor("#66ed6a29"));

            itemLayerLayout.setBackgroundDrawable(colorDrawable);

            SimpleDraweeView checkedIcon = new SimpleDraweeView(mContext);

            GenericDraweeHierarchy gdHierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceholderImage(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading"))
                    .build();

            checkedIcon.setHierarchy(gdHierarchy);

            final VoteOption item = items.get(i);
            item.setPos(i);
            String pic = item.getPic();

            // setOldController lets Fresco reuse the view's previous controller, and
            // setAutoPlayAnimations starts animated images on their own.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setUri(pic)
                    .setAutoPlayAnimations(true)
                    .setOldController(checkedIcon.getController());
            DraweeController controller = controllerBuilder.build();
            checkedIcon.setController(controller);


            // Square icon 2 pixels smaller than the 45.75-unit row, with 1-pixel top and bottom
            // margins so the 1-pixel border stays visible.
            FrameLayout.LayoutParams checkIconParams = new FrameLayout.LayoutParams(((int) (45.75 * scale)) - 2, ((int) (45.75 * scale)) - 2);
            checkIconParams.leftMargin = (int) (10 * scale);
            checkIconParams.topMargin = 1;
            checkIconParams.bottomMargin = 1;

            itemLayerLayout.addView(checkedIcon, checkIconParams);

            text = new TextView(mContext);
            text.getPaint().setFakeBoldText(true);
            String itemTitle = item.getTitle();
            // Titles longer than five characters keep their first four plus an ellipsis, so
            // "abcdefg" shows "abcd..."; refreshItems keeps five characters instead.
            if (itemTitle.length() > 5) {
                itemTitle = itemTitle.substring(0, 4) + "...";
            }
            text.setText(itemTitle);
            text.setTextColor(Color.parseColor("#EAEAEA"));
            text.setSingleLine(true);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (22 * scale));

            params.leftMargin = (int) (76.02 * scale);
            params.topMargin = (int) (4 * scale);
            params.rightMargin = (int) (10 * scale);
            params.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
            itemLayerLayout.addView(text, params);

            //item的vote title
            TextView voteText = new TextView(mContext);
            voteText.setGravity(Gravity.BOTTOM);
            text.getPaint().setFakeBoldText(true);
            voteText.setText("????票");
            voteText.setTextColor(Color.parseColor("#EAEAEA"));
            voteText.setLines(1);
            voteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            params = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));

            params.leftMargin = (int) (76.02 * scale);
            params.bottomMargin = (int) (4 * scale);
            params.gravity = android.view.Gravity.LEFT | android.view.Gravity.BOTTOM;
            itemLayerLayout.addView(voteText, params);

            final TextView voteButton = new TextView(mContext);
            voteButton.setGravity(Gravity.CENTER);
            voteButton.setClickable(true);
            voteButton.setText("投票");
            voteButton.setTextColor(Color.parseColor("#EAEAEA"));
            voteButton.setLines(1);
            voteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(5);
            bgDrawable.setStroke(1, Color.parseColor("#ed6a29"));
            bgDrawable.setColor(Color.parseColor("#ed6a29"));
            voteButton.setBackgroundDrawable(bgDrawable);

            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (48 * scale), (int) (20 * scale));
            buttonParams.rightMargin = (int) (7 * scale);
            buttonParams.bottomMargin = (int) (5 * scale);
            buttonParams.gravity = android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM;
            itemLayerLayout.addView(voteButton, buttonParams);

            // Checks the per-tag vote flag and sets it before voting, so a second tap in the
            // second before the rows are rebuilt returns early. Exceptions are printed and the tap
            // goes no further.
            voteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (VotePrefs.isVideoVoted(mContext, tagId)) {
                            return;
                        }
                        VotePrefs.putVoteFlag(mContext, tagId);

                        voteItem(items, item);
                        OverlayManager.getAppInfo().trackClick(tagId, itemId, "ffffffffffffffffffffffff", "", adType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Tells voteListener, when set, the option id. It then raises the option's count, saves the
     * choice, sends a VoteReport and stores the video flags, in that order. Last, it hides the
     * list, slides it away and rebuilds it as results after 1000 ms.
     */
    private void voteItem(final List<VoteOption> items, final VoteOption item) {
        if (voteListener != null) {
            voteListener.onVote(item.getId());
        }

        // The count grows by the card's multiple, so a count of 10 with a multiple of 2 becomes
        // 12.
        item.setCount(item.getCount() + 1 * Integer.valueOf(adItem.getMultiple()));

        // Writes the option back at the index recorded by buildItems.
        items.set(item.getPos(), item);

        VotePrefs.saveVoteItem(mContext, tagId, item.getId());

        VoteReport report = new VoteReport();
        report.setAds(true);
        // optionIdx is the option's position as set by buildItems, before any sorting by
        // refreshItems.
        report.setOptionIdx(String.valueOf(item.getPos()));
        report.setMultiple(String.valueOf(adItem.getMultiple()));
        report.setSpecifyIdx(adItem.getPriority());
        report.setTagId(tagId);
        report.report();

        VideoFlagPrefs.putVoteString(mContext, tagId, item.getId());
        VideoFlagPrefs.putFlag(mContext, tagId, true);

        //回传投票结果数据，刷新投票列表
        adSet.setItems(items);
        scrollView.setVisibility(View.INVISIBLE);
        slideInList();
        // The rebuild waits one second, after the 500 ms slide has ended; any exception during the
        // rebuild is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshItems(adSet, true);
                } catch (Exception e) {

                }

            }
        }, 1000);
    }

    //更新列表中item当前的票数和进度条
    public void refreshItems(Element adSet, boolean animate) {

        // Option id saved for this tag; each row's id is compared against it, so a saved vote must
        // exist before this runs.
        String itemId = VotePrefs.getVoteItem(mContext, tagId);

        // Removes the old rows so that repeated calls do not stack them.
        listLayout.removeAllViews();

        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams((int) (210 * scale), (int) (203 * scale));
        scrollViewParams.topMargin = (int) (62 * scale);
        scrollViewParams.leftMargin = (int) (15 * scale);
        scrollViewParams.bottomMargin = (int) (91 * scale);
        scrollView.setLayoutParams(scrollViewParams);

        scrollView.setVisibility(View.VISIBLE);

        List<VoteOption> items = adSet.getItems();

        // Sorts in place the list returned by getItems, so the element's option order changes too.
        Collections.sort(items, new CountComparator());

        int count = items.size();

        if (count <= 4) {
            arrowUp.setVisibility(View.INVISIBLE);
            arrowDown.setVisibility(View.INVISIBLE);
        }

        // Total votes across all options; an option whose getCount throws counts as 0.
        int total = 0;
        for (int i = 0; i < count; i++) {
            int iCount = 0;
            try {
                iCount = items.get(i).getCount();
            } catch (Exception e) {

            }
            total += iCount;
        }
        // Locale.US forces a "." decimal separator, so Float.parseFloat can read the formatted
        // ratio back under any device locale.
        DecimalFormat df = new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));

        FrameLayout itemLayout;
        RelativeLayout.LayoutParams itemLayoutParams;
        for (int i = 0; i < count; i++) {
            itemLayout = new FrameLayout(mContext);
            if ((i == 3 && count == 4) || (count > 4 && i == count - 1)) {
                itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            } else {
                itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52.75 * scale));
            }


            listLayout.addView(itemLayout, itemLayoutParams);

            FrameLayout layerFrame = new FrameLayout(mContext);
            RelativeLayout.LayoutParams layerFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            itemLayout.addView(layerFrame, layerFrameParams);


            SimpleDraweeView iconImage = new SimpleDraweeView(mContext);
            VoteOption item = items.get(i);
            String imgUrl = item.getPic();

            GenericDraweeHierarchy gdHierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceholderImage(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading"))
                    .build();

            iconImage.setHierarchy(gdHierarchy);
            iconImage.setImageURI(imgUrl);

            FrameLayout.LayoutParams checkIconParams = new FrameLayout.LayoutParams(((int) (45.75 * scale)) - 2, ((int) (45.75 * scale)) - 2);
            checkIconParams.leftMargin = (int) (10 * scale);
            checkIconParams.topMargin = 1;
            checkIconParams.bottomMargin = 1;

            layerFrame.addView(iconImage, checkIconParams);

            int checkedColor;
            String id = item.getId();

            // The voted option keeps full opacity and a solid border. Every other icon is faded to
            // 0.4 alpha by a 10 ms animation kept with setFillAfter, and its border uses the faint
            // color.
            if (itemId.equals(id)) {
                checkedColor = Color.parseColor("#ed6a29");
            } else {
                AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.4f);
                alphaAnim.setDuration(10);
                alphaAnim.setFillAfter(true);

                iconImage.startAnimation(alphaAnim);

                checkedColor = Color.parseColor("#66ed6a29");
            }

            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setStroke(1, checkedColor);
            layerFrame.setBackgroundDrawable(colorDrawable);

            // Only the first row after sorting gets the extra badge image, placed 39 units from
            // the left at the bottom.
            if (i == 0) {
                ImageView dimImageView = new ImageView(mContext);
                dimImageView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_mgtv_icon_dim"));
                FrameLayout.LayoutParams dimIconParams = new FrameLayout.LayoutParams((int) (16 * scale), (int) (16 * scale));
                dimIconParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.BOTTOM;
                dimIconParams.leftMargin = (int) (39 * scale);

                layerFrame.addView(dimImageView, dimIconParams);
            }

            TextView itemNameTextView = new TextView(mContext);
            itemNameTextView.getPaint().setFakeBoldText(true);
            String itemTitle = item.getTitle();
            // Five characters are kept here, so "abcdefg" shows "abcde...".
            if (itemTitle.length() > 5) {
                itemTitle = itemTitle.substring(0, 5) + "...";
            }
            itemNameTextView.setText(itemTitle);
            itemNameTextView.setTextColor(Color.parseColor("#EAEAEA"));
            itemNameTextView.setSingleLine(true);

            itemNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (22 * scale));

            labelParams.leftMargin = (int) (76.02 * scale);
            labelParams.topMargin = (int) (4 * scale);
            labelParams.rightMargin = (int) (10 * scale);
            labelParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;

            layerFrame.addView(itemNameTextView, labelParams);

            //item的vote title
            TextView voteLabelTextView = new TextView(mContext);
            voteLabelTextView.setGravity(Gravity.BOTTOM);
            itemNameTextView.getPaint().setFakeBoldText(true);
            voteLabelTextView.setText(formatVoteCount(item.getCount()));
            voteLabelTextView.setTextColor(Color.parseColor("#EAEAEA"));
            voteLabelTextView.setLines(1);

            voteLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            labelParams = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));

            labelParams.leftMargin = (int) (76.02 * scale);
            labelParams.bottomMargin = (int) (4 * scale);
            labelParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.BOTTOM;
            layerFrame.addView(voteLabelTextView, labelParams);

            ProgressBarView2 progressBar = new ProgressBarView2(mContext);
            float ratio = 0;

            // Only the first row built while animated is false slides in from the left over 500
            // ms. The flag is then set, so later rows and later refreshes appear without the
            // slide.
            if (!animated) {
                TranslateAnimation animation = new TranslateAnimation(-(int)(210 * scale), 0, 0, 0);
                animation.setDuration(500);
                layerFrame.setAnimation(animation);
                animation.startNow();
                animated = true;
            }

            // The share is count / total rounded to four decimals: 3 of 8 votes gives 0.375,
            // formatted ".3750", for a bar value of 37.5. With zero total votes the division is
            // skipped and the bar stays at 0.
            if (total != 0) {
                int ss = 0;
                try {
                    ss = item.getCount();
                } catch (Exception e) {

                }
                ratio = Float.parseFloat(df.format((float) ss / total));
            }

            progressBar.setValue(ratio * 100f);
            // The bar gets its value and a 1000 duration before start is called.
            progressBar.setDuration(1000);
            progressBar.start();

            progressBar.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            progressBar.setTextColor(Color.parseColor("#ffffff"));
            progressBar.setLines(1);

            progressBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            progressParams.rightMargin = (int) (7 * scale);
            progressParams.bottomMargin = (int) (5 * scale);
            progressParams.gravity = android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM;
            layerFrame.addView(progressBar, progressParams);


        }


    }

    /**
     * Builds a state list in which an id of -1 means no drawable for that state. Entries are
     * matched in the order added, so the focused and pressed states are checked before the plain
     * enabled and default states, which use the normal image.
     */
    private StateListDrawable createSelector(Context context, int normal, int pressed, int focused) {
        StateListDrawable bg = new StateListDrawable();

        Drawable other = normal == -1 ? null : context.getResources().getDrawable(normal);
        Drawable onPressed = pressed == -1 ? null : context.getResources().getDrawable(pressed);
        Drawable onFocused = focused == -1 ? null : context.getResources().getDrawable(focused);

        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, onFocused);
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, onPressed);

        bg.addState(new int[]{android.R.attr.state_focused}, onFocused);
        bg.addState(new int[]{android.R.attr.state_pressed}, onPressed);

        bg.addState(new int[]{android.R.attr.state_enabled}, other);
        bg.addState(new int[]{}, other);

        return bg;
    }

    /**
     * Below 10000 the raw count plus 票 is returned, such as "9999票". From 10000 up to below
     * 100000000 the count is divided by 10000 to two decimals with 万票, so 12345 gives "1.23万票".
     * From 100000000 up it is divided by 100000000 with 亿票, so 150000000 gives "1.50亿票". Negative
     * counts take the first branch.
     */
    private String formatVoteCount(int count){
        try{
            if(Long.valueOf(count) < 10000){
                return count+"票";
            } else if(Long.valueOf(count) >= 10000 && Long.valueOf(count) < 100000000){
                // No locale is passed, so the decimal separator follows the device's default
                // locale.
                DecimalFormat df = new DecimalFormat("######0.00");
                double db = (double)Long.valueOf(count)/10000;

                return df.format(db)+"万票";
            } else if(Long.valueOf(count) >= 100000000){
                DecimalFormat df = new DecimalFormat("#0.00");
                double db = (double)Long.valueOf(count)/100000000;

                return df.format(db)+"亿票";
            } else {
                return "0";
            }
        } catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }
}
