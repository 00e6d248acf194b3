/*
 * Builds an ad card that sits in a video overlay panel. It has a grey loading layer with a
 * spinning image, and a content layer that holds an auto-scrolling image pager, an avatar, a
 * title, a description, a "more" link button and a like control with a count. The constructor
 * creates every child view once with placeholder params. setData must run before showCard.
 * showCard derives a scale from the video height, sizes each child from a design 215 units wide,
 * opens the panel and binds the ad fields. Link clicks go to linkClickListener along with tracking
 * and monitor reports, and the like state is stored per tag so a card that is already liked stays
 * disabled.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.widget.CircleImageView;
import cn.com.dalsano.videopls.venvy.global.ThemeColor;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;
import cn.com.dalsano.videopls.venvy.model.ad.AdImageInfo;
import cn.com.dalsano.videopls.venvy.model.ad.AdLinkInfo;
import cn.com.dalsano.videopls.venvy.model.ad.AdData;
import cn.com.dalsano.videopls.venvy.model.praise.PraiseInfo;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.parser.PraiseApi;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.prefs.SwitchPrefs;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.pic.PicPagerAdapter;
import android.support.v4.view.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdCardView extends BaseAdView {

    /**
     * Kept separately because the child views are created in init methods after the super
     * constructor has run.
     */
    private Context context;
    /***************根布局**********************/
    private FrameLayout rootLayout;
    private RelativeLayout.LayoutParams rootParams;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private FrameLayout loadingLayout;
    private FrameLayout.LayoutParams loadingParams;
    private AnimatedImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;
    private AnimatedImageView backgroundView;
    private FrameLayout.LayoutParams backgroundParams;
    private FrameLayout.LayoutParams pagerParams;
    private CircleImageView avatarView;
    private FrameLayout.LayoutParams avatarParams;
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    private TextView descView;
    private FrameLayout.LayoutParams descParams;
    private TextView praiseCountView;
    private FrameLayout.LayoutParams praiseCountParams;
    private TextView praiseAddView;
    private FrameLayout.LayoutParams praiseAddParams;
    private TextView moreButton;
    private FrameLayout.LayoutParams moreParams;
    private LikeButton likeButton;
    private FrameLayout.LayoutParams likeParams;
    private AnimatedImageView likeBgView;
    private FrameLayout.LayoutParams likeBgParams;

    /*****************以下是一些状态字段********************/
    private String shareUrl = null;
    private String linkUrl = null;
    private String descText = null;
    /**
     * Ratio of video height to 375 design units, multiplied into every size and margin in
     * updateLayout; it stays 1.0 until showCard computes it.
     */
    private float scale = 1.0f;
    private float height = 0;
    /**
     * Last count delivered by the praise count callback. It is shown unchanged when the tag is
     * already liked, and plus one right after the user likes.
     */
    private int praiseCount = 0;
    private ActionInfo adItem;
    /**
     * Recreated on every bindData by initPraise, bound to the tagId current at that time.
     */
    private PraiseApi praiseManager = null;
    private String tagId = "";
    private String dgId = "";
    /**
     * Used only by showCard, which feeds it to the position calculator to get the video height.
     */
    private Element adData;
    /**
     * One view per ad image; its size decides whether auto-scroll continues and where it wraps.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Created lazily on the first "more" click that has a link, then reused for later clicks.
     */
    private ClickDelayHandler clickDelayer = null;
    private AdData data;
    /**
     * Created in the constructor; its callback opens whatever linkUrl holds when the 600 ms delay
     * finishes.
     */
    private ClickDelayHandler initDelayer = null;

    /**
     * Must run before showCard, loadAvatar or any bind step, because they all dereference adItem
     * and adData. A null entry throws here.
     */
    public void setData(AdData pieceDataEntity) {
        data = pieceDataEntity;
        adItem = pieceDataEntity.getActionInfo();
        tagId = pieceDataEntity.getTagId();
        dgId = pieceDataEntity.getDgId();
        adData = pieceDataEntity.getElement();
    }

    public String getTagId() {
        return tagId;
    }

    public String getDgId() {
        return dgId;
    }

    @Override
    public boolean getFilterTouchesWhenObscured() {
        return super.getFilterTouchesWhenObscured();
    }


    /**
     * initDelayer runs before initViews, and every child view is built here so that later showCard
     * calls only resize and refill them.
     */
    public AdCardView(Context context) {
        super(context);
        this.context = context;
        initDelayer();
        initViews();
    }

    /**
     * Each message moves the pager one page forward and wraps with modulo, then posts itself again
     * 3000 ms later. For example, with 3 pages and current item 2, next is (2+1)%3 = 0. With 0 or
     * 1 pages it neither moves nor re-posts, so the loop ends.
     */
    final Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = pageViews.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, true);
                autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    /**
     * Order matters: the root, content and loading containers must exist before their children are
     * added. Inside contentLayout the add order sets drawing order, so the like button, count and
     * "+1" draw over the background and pager. loadingLayout is added first, so content draws over
     * it when both are visible.
     */
    private void initViews() {
        initRoot();
        initContent();
        initLoading();
        initLoadingImage();
        initBackground();
        initPager();
        initAvatar();
        initTitle();
        initDesc();
        initMore();
        initLikeBg();
        initLike();
        initPraiseCount();
        initPraiseAdd();
        rootLayout.addView(loadingLayout, loadingParams);
        rootLayout.addView(contentLayout, contentParams);
        setPanelContent(rootLayout, rootParams);
    }

    private void initRoot() {
        rootLayout = new FrameLayout(context);
        rootParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }


    private void initContent() {
        contentLayout = new FrameLayout(context);
        contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }


    private void initLoading() {
        loadingLayout = new FrameLayout(context);
        loadingLayout.setBackgroundColor(Color.parseColor("#333333"));
        loadingParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
    }


    private void initLoadingImage() {
        loadingImage = new AnimatedImageView(context);
        int resId = ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading_rotate_anim_img");
        loadingImage.setImageResource(resId);
        loadingImageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingLayout.addView(loadingImage, loadingImageParams);
        // The rotation starts at construction time and repeats indefinitely until clearAnimation
        // clears it.
        RotateAnimation rotateLoading = AnimationFactory.createRotation(true, 1500L, true, Animation.INFINITE);
        loadingImage.startAnimation(rotateLoading);
    }


    private void initBackground() {
        backgroundView = new AnimatedImageView(context);
        backgroundView.setBackgroundColor(Color.parseColor("#333333"));
        backgroundParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backgroundParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(backgroundView, backgroundParams);
    }

    private void initPager() {
        viewPager = new ViewPager(context);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        pagerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(viewPager, pagerParams);
    }

    private void initAvatar() {
        avatarView = new CircleImageView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        // The placeholder stays visible until the URL set in loadAvatar finishes loading.
        hierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_ad"));
        avatarView.setHierarchy(hierarchy);
        avatarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        avatarParams.gravity = Gravity.LEFT | Gravity.TOP;
        avatarView.setPadding(0, 0, 1, 1);
        contentLayout.addView(avatarView, avatarParams);
    }

    private void initTitle() {
        titleView = new TextView(context);
        TextPaint textPaint = titleView.getPaint();
        textPaint.setFakeBoldText(true);
        titleView.setMaxEms(10);
        titleView.setLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(titleView, titleParams);
    }


    private void initDesc() {
        descView = new TextView(context);
        descView.setLines(2);
        descView.setTextColor(Color.parseColor("#CCFFFFFF"));
        descView.setMaxEms(12);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(descView, descParams);
    }

    private void initMore() {
        moreButton = new TextView(context);
        moreButton.setClickable(true);
        moreButton.setText("查看更多");
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setLines(1);
        moreButton.setTextColor(Color.parseColor("#FFFFFF"));
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(moreButton, moreParams);
    }

    private void initLikeBg() {
        likeBgView = new AnimatedImageView(context);
        int bgResId = ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like_bg");
        likeBgView.setImageResource(bgResId);
        likeBgParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likeBgParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(likeBgView, likeBgParams);
    }

    private void initLike() {
        likeButton = new LikeButton(context);
        likeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likeParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(likeButton, likeParams);
    }

    private void initPraiseCount() {
        praiseCountView = new TextView(context);
        praiseCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        praiseCountView.setVisibility(View.INVISIBLE);
        praiseCountParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        praiseCountParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(praiseCountView, praiseCountParams);

    }

    private void initPraiseAdd() {
        praiseAddView = new TextView(context);
        praiseAddView.setText("+1");
        praiseAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        praiseAddView.setVisibility(View.INVISIBLE);
        praiseAddParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        praiseAddParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(praiseAddView, praiseAddParams);
    }


    /**
     * Fill and stroke both come from the current theme colour, read on each call, so updateLayout
     * picks up the theme active when the card is shown. The stroke width and corner radius are raw
     * pixels and are not multiplied by scale.
     */
    private GradientDrawable createButtonBackground() {
        int strokeWidthPx = 1;
        int strokeColor = Color.parseColor(ThemeColor.getThemeColor());
        int cornerRadiusPx = 5;
        int fillColor = Color.parseColor(ThemeColor.getThemeColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(cornerRadiusPx);
        gd.setStroke(strokeWidthPx, strokeColor);
        return gd;
    }

    /**
     * Every value is a design unit on a 215-wide, 375-high reference, multiplied by scale and
     * truncated to int. For example, a video height of 750 gives scale 2.0: the root becomes 430
     * px wide and the pager 400x420 px at left margin 30. The like background and the like button
     * share the same 35x35 box at (135, 320), so the button draws over its background. Root and
     * content keep MATCH_PARENT heights, so only widths change there.
     */
    private void updateLayout() {
        rootParams.width = (int) (215 * scale);
        rootLayout.setLayoutParams(rootParams);
        contentParams.width = (int) (215 * scale);
        contentLayout.setLayoutParams(contentParams);
        loadingParams.width = (int) (215 * scale);
        loadingLayout.setLayoutParams(loadingParams);
        titleView.setTextColor(Color.parseColor(ThemeColor.getThemeColor()));
        moreButton.setBackgroundDrawable(createButtonBackground());
        praiseCountView.setTextColor(Color.parseColor("#CCFFFFFF"));
        praiseAddView.setTextColor(Color.parseColor(ThemeColor.getThemeColor()));
        backgroundParams.width = (int) (200 * scale);
        backgroundParams.leftMargin = (int) (15 * scale);
        backgroundParams.topMargin = 0;
        backgroundView.setLayoutParams(backgroundParams);
        pagerParams.width = (int) (200 * scale);
        pagerParams.height = (int) (210 * scale);
        pagerParams.leftMargin = (int) (15 * scale);
        pagerParams.topMargin = 0;
        viewPager.setLayoutParams(pagerParams);
        avatarParams.width = (int) (30 * scale);
        avatarParams.height = (int) (30 * scale);
        avatarParams.leftMargin = (int) (0 * scale);
        avatarParams.topMargin = (int) (195 * scale);
        avatarView.setCircle(15 * scale);
        avatarView.setLayoutParams(avatarParams);
        titleParams.width = (int) (180 * scale);
        titleParams.height = (int) (28 * scale);
        titleParams.leftMargin = (int) (25 * scale);
        titleParams.topMargin = (int) (220 * scale);
        titleView.setLayoutParams(titleParams);
        descParams.width = (int) (180 * scale);
        descParams.height = (int) (35 * scale);
        descParams.leftMargin = (int) (25 * scale);
        descParams.topMargin = (int) (250 * scale);
        descView.setLayoutParams(descParams);
        moreParams.width = (int) (100 * scale);
        moreParams.height = (int) (35 * scale);
        moreParams.leftMargin = (int) (25 * scale);
        moreParams.topMargin = (int) (320 * scale);
        moreButton.setLayoutParams(moreParams);
        likeBgParams.width = (int) (35 * scale);
        likeBgParams.height = (int) (35 * scale);
        likeBgParams.leftMargin = (int) (135 * scale);
        likeBgParams.topMargin = (int) (320 * scale);
        likeBgView.setLayoutParams(likeBgParams);
        likeParams.width = (int) (35 * scale);
        likeParams.height = (int) (35 * scale);
        likeParams.leftMargin = (int) (135 * scale);
        likeParams.topMargin = (int) (320 * scale);
        likeButton.setLayoutParams(likeParams);
        praiseCountParams.width = (int) (40 * scale);
        praiseCountParams.height = (int) (35 * scale);
        praiseCountParams.leftMargin = (int) (173 * scale);
        praiseCountParams.topMargin = (int) (330 * scale);
        praiseCountView.setLayoutParams(praiseCountParams);
        praiseAddParams.width = (int) (40 * scale);
        praiseAddParams.height = (int) (35 * scale);
        praiseAddParams.leftMargin = (int) (145 * scale);
        praiseAddParams.topMargin = (int) (315 * scale);
        praiseAddView.setLayoutParams(praiseAddParams);
    }

    /**
     * Moves the "+1" label 40 px up while fading it to 0.3 alpha over 500 ms. setAnimation only
     * attaches the set, and it plays when the view is next drawn; the like click makes the label
     * visible just before calling this. The 500 ms matches the delayed GONE in that click handler.
     */
    public void playPraiseAnimation() {
        TranslateAnimation verticalAnimation = new TranslateAnimation(0, 0, 0, -40);
        verticalAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
        alphaAnimation.setDuration(500);
        AnimationSet exitSet = new AnimationSet(true);
        exitSet.addAnimation(verticalAnimation);
        exitSet.addAnimation(alphaAnimation);
        exitSet.setFillEnabled(true);
        praiseAddView.setAnimation(exitSet);
    }

    /**
     * Hides the count so a reopened card shows it only once refreshPraise or a like makes it
     * visible again.
     */
    @Override
    public void closePanel() {
        super.closePanel();
        praiseCountView.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 500);
    }

    /**
     * Passes the URL straight to the avatar view; the Fresco placeholder covers the time until it
     * loads.
     */
    public void loadAvatar() {
        String userImgUrl = adItem.getUserImgUrl();
        avatarView.setImageURI(userImgUrl);
    }

    /**
     * An empty or null name leaves whatever text the view already had.
     */
    private void fillTitle() {
        String userName = adItem.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            titleView.setText(userName);
        }

    }

    /**
     * As with the title, an empty description keeps the previous text.
     */
    private void fillDesc() {
        String desc = adItem.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    /**
     * Link text and URL come from the link info; when it is null, linkUrl keeps its earlier value.
     * The click listener acts only when linkUrl is non-empty, but it reports the monitor click in
     * every case.
     */
    private void fillMore() {
        AdLinkInfo linkInfo = adItem.getLinkInfo();
        if (linkInfo != null) {
            String txt = linkInfo.getLinkText();
            if (!TextUtils.isEmpty(txt)) {
                moreButton.setText(txt);
            }
            linkUrl = linkInfo.getLink();
        }

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(linkUrl)) {
                    if (clickDelayer == null) {
                        clickDelayer = new ClickDelayHandler(new Handler(), 600);
                    }

                    // The callback is replaced on each click, and linkUrl is read when the delay
                    // finishes, not when the click happens.
                    clickDelayer.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            if (AdCardView.this.linkClickListener != null) {
                                linkClickListener.onClick(linkUrl);
                            }
                        }
                    });

                    // The click and open tracking below are sent right away, before the 600 ms
                    // delay ends and the listener is called.
                    clickDelayer.onClick(v);
                    OverlayManager.getAppInfo().trackClick(tagId, dgId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                    OverlayManager.getAppInfo().reportOpen(tagId, dgId, "", String.valueOf(0));
                }
                MonitorReporter.reportClick(mContext, adItem.getMoreClickMonitors());


            }
        });
    }

    /**
     * The count callback stores the server count and then calls refreshPraise to set up the like
     * controls. On a count error the like button keeps its constructor state with no icon or
     * listener. A praise response replaces the count text with the server's own formatted text.
     */
    private void initPraise() {
        praiseManager = new PraiseApi(tagId);
        praiseManager.fetchPraiseCount();
        praiseManager.setCountCallback(new PraiseApi.CountCallback() {
            @Override
            public void onCount(PraiseInfo praiseInfo) {
                praiseCount = praiseInfo.getCount();
                refreshPraise();
            }

            @Override
            public void onCountError() {

            }
        });

        praiseManager.setPraiseCallback(new PraiseApi.PraiseCallback() {


            @Override
            public void onPraised(PraiseInfo praiseInfo) {
                praiseCountView.setText(praiseInfo.getCountText());
            }


        });
    }

    /**
     * Liked state is a per-tag flag stored under "praise" plus tagId. A liked card shows the count
     * and a disabled, theme-tinted icon. Otherwise the plain icon is enabled only if the ad allows
     * praise, and a click updates the view at once: count 41 shows 42 before the server replies,
     * the "+1" floats up, the flag is saved and tracking is sent. Any exception in the click is
     * swallowed.
     */
    private void refreshPraise() {
        final String praiseKey = "praise" + tagId;
        boolean isPrised = SwitchPrefs.getSwitch(mContext, praiseKey, false);
        final int likeIconResId = ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like");

        if (isPrised) {
            likeBgView.setVisibility(View.VISIBLE);
            praiseCountView.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            praiseCountView.setText(praiseCount + "");
            praiseCountView.setVisibility(View.VISIBLE);
            likeButton.setEnabled(false);
            likeButton.setTintedImage(likeIconResId, ThemeColor.getThemeColor());
        } else {
            likeButton.setImage(likeIconResId);
            likeButton.setEnabled(adItem.isPraiseEnabled());
            likeButton.setClickable(adItem.isPraiseEnabled());
            likeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        likeButton.setEnabled(false);
                        likeButton.setClickable(false);
                        praiseAddView.setVisibility(View.VISIBLE);
                        praiseManager.praise();

                        praiseCountView.setText("" + (praiseCount + 1));
                        praiseCountView.setVisibility(View.VISIBLE);
                        playPraiseAnimation();
                        likeButton.setTintedImage(likeIconResId, ThemeColor.getThemeColor());
                        SwitchPrefs.putSwitch(context, praiseKey, true);
                        OverlayManager.getAppInfo().trackClick(tagId, dgId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                        // Hides the "+1" label after the 500 ms float animation so it does not
                        // stay on screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                praiseAddView.setVisibility(View.GONE);
                            }
                        }, 500);
                    } catch (Exception e) {
                    }
                }
            });
        }


    }

    /**
     * fillPager needs adItem's image list, and the visibility swap comes last. If any step throws,
     * the rest are skipped and the loading layer stays visible over a hidden content layer.
     */
    private void bindData() {
        try {
            fillTitle();
            loadAvatar();
            fillDesc();
            fillPager();
            fillMore();
            initPraise();
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }


    /**
     * Shares the 600 ms delay of the "more" button's delayer.
     */
    private void initDelayer() {
        initDelayer = new ClickDelayHandler(new Handler(), 600);
        initDelayer.setCallback(new ClickDelayHandler.ClickCallback() {
            @Override
            public void onDelayFinished() {
                openLink(linkUrl);
            }
        });
    }


    /**
     * Each page gets its own hierarchy and controller, with FIT_XY scaling for both the
     * placeholder and the image, and animated images autoplay. An exposure report is sent for
     * every view created, so each bind reports once per image.
     */
    private SimpleDraweeView createImageView(AdImageInfo imageInfo, int defaultRes) {
        final SimpleDraweeView imageView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(defaultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageInfo.getImageUrl())
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);

        //每次创建图片的时候需要发送曝光监测
        MonitorReporter.reportExposure(mContext, adItem.getImageMonitors());
        //绑定点击事件
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adItem.getImageLink())) {
                    if (linkClickListener != null) {
                        linkClickListener.onClick(adItem.getImageLink());
                    }
                    OverlayManager.getAppInfo().trackClick(tagId, dgId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                    OverlayManager.getAppInfo().reportOpen(tagId, dgId, "", String.valueOf(0));
                    OverlayManager.getAppInfo().reportJump(tagId, dgId, "ffffffffffffffffffffffff", "");
                }
                MonitorReporter.reportClick(mContext, adItem.getImageMonitors());
            }
        });

        return imageView;
    }

    /**
     * Rebuilds all pages from adItem's images, installs a new adapter, returns to the first page
     * and starts the 3 s auto-scroll.
     */
    private void fillPager() {
        pageViews.clear();
        int defaultRes = ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading");
        int count = adItem.getImages().size();
        for (int i = 0; i < count; i++) {
            AdImageInfo imageInfo = adItem.getImages().get(i);
            View pageView = createImageView(imageInfo, defaultRes);
            pageViews.add(pageView);
        }

        PicPagerAdapter adapter = new PicPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        scheduleAutoScroll();
    }


    /**
     * Removing message 0 ends the auto-scroll loop, because the handler only re-posts from inside
     * handleMessage. The loading spinner's rotation is also stopped.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        autoScrollHandler.removeMessages(0);
        loadingImage.clearAnimation();
    }

    private void scheduleAutoScroll() {
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * The calculator is used only to get the video height, with direction 1 and origin (0, 0).
     * scale is height / 375; for example, height 1080 gives 2.88, so the root is (int) 619.2 = 619
     * px wide. Loading is shown and content hidden before layout and open. bindData swaps them
     * back in the same call unless it throws.
     */
    public void showCard() {
        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setData(adData);
        calculator.setDirection(1);
        calculator.computeLayout(0, 0);
        height = calculator.getVideoHeight();
        scale = height / 375;
        contentLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        updateLayout();
        open();
        bindData();
    }
}
