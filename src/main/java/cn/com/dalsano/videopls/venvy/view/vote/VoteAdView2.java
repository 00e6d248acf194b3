/*
 * Builds and runs a vote ad panel: a grey loading panel with a spinning image, and above it a vote
 * panel with a cover image, an optional GO badge, a vote icon, a title and a scrollable list of
 * options. The constructor creates the container tree once through initViews. bind then copies the
 * card data through setData, works out a scale from the screen width, lays out the children and
 * picks which option list to show from the stored vote flag for this ad id. Tapping an option
 * records the vote, adds the card multiple to that option's count and slides the list out. One
 * second later the list is rebuilt as percentage bars.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.prefs.VotePrefs;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.ProgressBarView2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Every size below is a design unit multiplied by scale, so the whole panel grows and shrinks with
 * the screen width passed to bind.
 */
public class VoteAdView2 extends BaseAdView {


    /**
     * Outermost container handed to setPanelContent; it stacks loadingPanel and votePanel in the
     * same frame.
     */
    private FrameLayout loadingRoot;
    private RelativeLayout.LayoutParams rootParams;

    private FrameLayout votePanel;
    private FrameLayout.LayoutParams votePanelParams;

    private FrameLayout loadingPanel;
    private FrameLayout.LayoutParams loadingPanelParams;

    private FrameLayout.LayoutParams loadingImageParams;

    private FrameLayout goContainer;
    private FrameLayout.LayoutParams goContainerParams;

    private AnimatedImageView loadingImage;
    private AnimatedImageView voteIcon;
    private AnimatedImageView panelBackground;
    private AnimatedImageView goIcon;
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView goText;

    private FrameLayout.LayoutParams coverParams;
    private FrameLayout.LayoutParams goTextParams;

    private ScrollView optionScroll;
    private LinearLayout optionList;

    /**
     * Ratio of screen width to a 375-unit design width, set in bind; for example a width of 750
     * gives 2.0, so 225 units becomes 450 px.
     */
    private float scale = 1.f;
    private float height = 0;
    private String placeholderText = null;
    private Context context;
    /**
     * Set to false when the tappable options are shown, and set to true one second after the
     * result bars start sliding in.
     */
    private boolean animated = false;
    private String adId = null;
    private String campaignId;
    private String pendingText = null;
    private Element campaign;
    private String clickUrl;
    private Card adInfo;
    /**
     * Created on the first qualifying cover click and reused after that, so every later jump goes
     * through the same 600 ms delay handler.
     */
    private ClickDelayHandler clickDebouncer = null;
    private String title;
    private String coverUrl;
    private OnViewClickListener adsClickListener;

    /**
     * Views are built right away while scale is still 1; bind later applies the real widths and
     * adds the scaled children.
     */
    public VoteAdView2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    @Override
    public void open() {
        super.open();
    }

    /**
     * The root, vote panel and loading panel share the same fixed width of 225 design units,
     * replacing the WRAP_CONTENT width set at creation.
     */
    private void resizeRoot() {
        rootParams.width = (int) (225.0f * scale);
        loadingRoot.setLayoutParams(rootParams);
    }

    private void resizeVotePanel() {
        votePanelParams.width = (int) (225.0f * scale);
        votePanel.setLayoutParams(votePanelParams);
    }

    private void resizeLoadingPanel() {
        loadingPanelParams.width = (int) (225.0f * scale);
        loadingPanel.setLayoutParams(loadingPanelParams);
    }

    /**
     * Order matters: setData must run first because the init calls read title, clickUrl, coverUrl
     * and adInfo, and scale must be set before any size is computed. Each call adds new children
     * to votePanel rather than replacing the existing ones.
     */
    public void bind(float screenHeight, float screenWidth, Element campaign) {

        setData(campaign);

        // For example, a screenWidth of 1080 gives a scale of 2.88, so the 225-unit panel becomes
        // 648 px wide.
        scale = screenWidth / 375.0f;

        resizeRoot();
        resizeVotePanel();
        resizeLoadingPanel();

        initPanelBackground();

        initCoverImage();
        initGoButton();
        initVoteIcon();
        initTitle();

        initOptionScroll();
        // The loading panel is shown while the vote state is checked; checkVoteState reverses this
        // before bind returns.
        votePanel.setVisibility(View.INVISIBLE);
        loadingPanel.setVisibility(View.VISIBLE);

        open();

        checkVoteState();
    }

    /**
     * Chooses the view from the VotePrefs flag for adId. If the user has not voted, tappable
     * option rows are built. If they have, result bars are built with the slide-in animation. Any
     * exception is only logged, and the vote panel is still revealed with the loading panel set to
     * GONE.
     */
    private void checkVoteState() {
        try {
            if (!VotePrefs.isVideoVoted(mContext, adId)) {
                showVoteOptions(campaign);
                animated = false;
            } else {
                showOptions(campaign, true);
            }
        } catch (Exception e) {
            AppLog.log("投票出错啦");
        }
        votePanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);
    }

    /**
     * The root uses RelativeLayout params because setPanelContent receives it together with
     * rootParams.
     */
    private void initRoot() {
        loadingRoot = new FrameLayout(context);
        rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initVotePanel() {
        votePanel = new FrameLayout(context);
        votePanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initLoadingPanel() {
        loadingPanel = new FrameLayout(context);
        // Plain grey background behind the spinner, shown only until checkVoteState hides this
        // panel.
        loadingPanel.setBackgroundColor(Color.parseColor("#333333"));
        loadingPanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The spinner image is added here, so its rotation starts during construction, before
        // bind.
        initLoadingImage();
    }

    private void initLoadingImage() {
        loadingImage = new AnimatedImageView(context);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingPanel.addView(loadingImage, loadingImageParams);

        // Passes 1500 ms and Animation.INFINITE to the factory, so the rotation repeats until the
        // panel is hidden.
        RotateAnimation animation = AnimationFactory.createRotation(true, 1500, true, Animation.INFINITE);
        loadingImage.startAnimation(animation);
    }

    private void initGoContainer() {
        goContainer = new FrameLayout(context);
        // Starts hidden; initGoButton shows it only when the card has a click URL.
        goContainer.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        initRoot();
        initVotePanel();
        initLoadingPanel();

        initCover();

        initGoContainer();

        // loadingPanel is added first and votePanel second, so the vote panel is drawn above the
        // spinner.
        loadingRoot.addView(loadingPanel, loadingPanelParams);
        loadingRoot.addView(votePanel, votePanelParams);
        setPanelContent(loadingRoot, rootParams);
    }

    public void setAdsClickListener(OnViewClickListener listener){
        adsClickListener = listener;
    }

    /**
     * Creates the cover view and its click handling only; initCoverImage adds it to votePanel
     * during bind.
     */
    private void initCover() {

        coverImage = new SimpleDraweeView(context);
        coverImage.setClickable(true);
        coverImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_vote_ad"));
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump to clickUrl happens only when a listener is set and the URL is
                // non-empty, and it goes through the 600 ms debouncer.
                if(null != adsClickListener && !TextUtils.isEmpty(clickUrl)) {
                    if(null == clickDebouncer){
                        // The Handler binds to the thread that handles the click. The callback
                        // opens clickUrl through the listener and then reports the jump with adId
                        // and campaignId.
                        clickDebouncer =  new ClickDelayHandler(new Handler(), 600);
                        clickDebouncer.setCallback(new ClickDelayHandler.ClickCallback() {
                            @Override
                            public void onDelayFinished() {
                                adsClickListener.onClick(clickUrl);
                                OverlayManager.getAppInfo().reportJump(adId, VoteAdView2.this.campaignId, "ffffffffffffffffffffffff", "");
                            }
                        });
                    }
                    clickDebouncer.onClick(view);
                }

                // Runs on every cover click, even when there is no listener or URL, reporting the
                // card's monitor list.
                MonitorReporter.reportClick(mContext, adInfo.getMonitors());

            }
        });

    }

    /**
     * Rebuilds optionList from scratch as result rows. The first pass sums the counts and finds
     * the leading option. The second pass adds, for each option, a title, a bar sized by its
     * share, an animated percentage and a marker icon that only the leader shows.
     */
    public void showOptions(Element campaign, boolean showResult) {
        try {
            optionList.removeAllViews();

            FrameLayout.LayoutParams optionParams = new FrameLayout.LayoutParams((int) (210 * scale), (int) (240 * scale));
            optionParams.leftMargin = (int) (15 * scale);
            // Titles longer than 10 characters can wrap to the second allowed line, so the list
            // starts at 150 units instead of 130, the same rule initOptionScroll uses.
            if (title.length() > 10) {
                optionParams.topMargin = (int) (150 * scale);
            } else {
                optionParams.topMargin = (int) (130 * scale);
            }

            optionScroll.setLayoutParams(optionParams);
            optionScroll.setVisibility(View.VISIBLE);
            List<VoteOption> options = campaign.getItems();

            int optionsCount = options.size();
            int allCount = 0, maxCount = 0, maxOption = 0;

            // A count that throws is treated as 0. The strict less-than keeps the first option on
            // a tie, and if all counts are 0 then maxOption stays at 0.
            for (int i = 0; i < optionsCount; i++) {
                int currentCount = 0;
                try {
                    currentCount = options.get(i).getCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (maxCount < currentCount) {
                    maxCount = currentCount;
                    maxOption = i;
                }

                allCount = allCount + currentCount;
            }
            // The share is rounded to four decimals by formatting and parsing again; Locale.US
            // makes sure the separator is '.', which Float.parseFloat accepts. For example, 1 of 3
            // votes gives 0.3333.
            DecimalFormat decimalFormat = new DecimalFormat(".0000", new DecimalFormatSymbols(Locale.US));
            float totalPercent = 0.0f;
            // Id of the option this user voted for; that row's title is coloured yellow below.
            String voteId = VotePrefs.getVoteItem(mContext, adId);
            for (int i = 0; i < optionsCount; i++) {
                VoteOption option = options.get(i);
                FrameLayout optionItem = new FrameLayout(context);
                RelativeLayout.LayoutParams optionItemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
                optionList.addView(optionItem, optionItemParams);

                float probability = 0.0f;
                // When the total is 0, every share stays 0, which avoids dividing by zero and
                // gives each bar only its 50-unit base.
                if (allCount != 0) {
                    int optionCount = 0;
                    try {
                        optionCount = option.getCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    probability = Float.parseFloat(decimalFormat.format((float) optionCount / (float) allCount));
                }
                //设置标题
                TextView title = new TextView(context);
                title.getPaint().setFakeBoldText(true);
                title.setText(option.getTitle());
                title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                title.setTextColor(Color.parseColor("#EAEAEA"));
                title.setLines(1);
                title.setTextSize(1, 14.0f);
                if (option.getId().equals(voteId)) {
                    title.setTextColor(Color.parseColor("#FCEE21"));
                }
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));
                titleParams.leftMargin = (int) (7 * scale);
                titleParams.topMargin = 0;
                titleParams.gravity = Gravity.TOP | Gravity.LEFT;
                optionItem.addView(title, titleParams);

                //设置百分比条
                final AnimatedImageView percentBar = new AnimatedImageView(context);
                float roundPara = 15 * scale;
                // Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // the bar is rounded only on its right end.
                float roundParaList[] = {0, 0, roundPara, roundPara, roundPara, roundPara, 0, 0};
                GradientDrawable percentBackground = buildRoundDrawable(Color.parseColor("#638DE0"), roundParaList);
                percentBar.setBackgroundDrawable(percentBackground);

                // Width is a 50-unit base plus up to 100 units for the share; 0.3333 gives about
                // 83.3 units, and a 100% share gives 150.
                FrameLayout.LayoutParams percentBarParams = new FrameLayout.LayoutParams((int) ((50 + 100 * probability) * scale), (int) (26 * scale));
                percentBarParams.leftMargin = 0;
                percentBarParams.topMargin = (int) (22 * scale);
                percentBarParams.gravity = Gravity.TOP | Gravity.LEFT;
                optionItem.addView(percentBar, percentBarParams);


                if (showResult) {
                    // Each bar starts offset left by 80 units times its share and slides to its
                    // place, so larger shares travel further; a share of 0.5 at scale 2 starts 80
                    // px to the left.
                    Animation moveRightAnimation = new TranslateAnimation(
                            (int) (-80 * probability * scale),  //fromX
                            0,  //toX
                            0,  //fromY
                            0); //toY
                    moveRightAnimation.setDuration(1000);
                    //创建动画集合来运行动画
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(moveRightAnimation);
                    animationSet.setFillEnabled(true);
                    //设置控件对象来运行动画
                    percentBar.setAnimation(animationSet);
                    animationSet.startNow();
                    // Posted once per row; each one sets animated after the same 1000 ms the slide
                    // lasts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animated = true;
                        }
                    }, 1000);


                }

                ProgressBarView2 percent = new ProgressBarView2(context);
                // Receives the share as a percentage, for example 33.33 for 0.3333, and runs for
                // 1000 ms.
                percent.setValue(probability * 100.0f);
                percent.setDuration(1000);
                percent.start();
                percent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                percent.setTextColor(Color.parseColor("#1A1A1A"));
                percent.setLines(1);
                percent.setTextSize(1, 12.0f);
                FrameLayout.LayoutParams percentParams = new FrameLayout.LayoutParams((int) (80 * scale), (int) (22 * scale));
                percentParams.leftMargin = (int) (7 * scale);
                percentParams.topMargin = (int) (25 * scale);
                percentParams.gravity = Gravity.TOP | Gravity.LEFT;
                optionItem.addView(percent, percentParams);

                AnimatedImageView dimAnimatedImage = new AnimatedImageView(context);
                dimAnimatedImage.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_dim"));
                FrameLayout.LayoutParams dimAnimatedImageParams = new FrameLayout.LayoutParams((int) (16 * scale), (int) (16 * scale));
                // Measured without bounds to get the title's natural text width, so the marker
                // sits 15 units plus that width from the row's left edge. The title view itself is
                // capped at 160 units.
                title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int width = title.getMeasuredWidth();
                dimAnimatedImageParams.leftMargin = (int) (15 * scale + width);
                dimAnimatedImageParams.topMargin = (int) (2 * scale);
                dimAnimatedImageParams.gravity = Gravity.TOP | Gravity.LEFT;
                // Only the row with the highest count keeps its marker visible; the others keep
                // their space but are hidden.
                if (maxOption != i) {
                    dimAnimatedImage.setVisibility(View.INVISIBLE);
                }
                optionItem.addView(dimAnimatedImage, dimAnimatedImageParams);
            }
        } catch (Exception e) {
            AppLog.log("更新投票出错啦");
            e.printStackTrace();
        }
    }

    /**
     * Added to votePanel before the other children, so it sits behind them: 211 units wide,
     * starting 15 units from the left edge.
     */
    private void initPanelBackground() {

        panelBackground = new AnimatedImageView(context);
        int backgroundColor = Color.parseColor("#1A1A1A");
        panelBackground.setBackgroundColor(backgroundColor);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams((int) (211 * scale), ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundParams.leftMargin = (int) (15 * scale);
        backgroundParams.topMargin = 0;
        backgroundParams.gravity = Gravity.TOP | Gravity.LEFT;
        votePanel.addView(panelBackground, backgroundParams);

    }

    private void initCoverImage() {
        // 210 × 84 units, lined up with the panel background's 15-unit left offset.
        coverParams = new FrameLayout.LayoutParams((int) (210 * scale), (int) (84 * scale));
        coverParams.leftMargin = (int) (15 * scale);
        coverParams.topMargin = 0;
        votePanel.addView(coverImage, coverParams);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Exposure is reported only when there is a cover URL to load, once for each bind.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageURI(coverUrl);
            MonitorReporter.reportExposure(context, adInfo.getMonitors());

        }
    }

    private void initGoButton() {
        // The badge is pinned to the top right, 54 units down, so it overlaps the lower edge of
        // the 84-unit-tall cover.
        goContainerParams = new FrameLayout.LayoutParams((int) (60 * scale), (int) (24 * scale));
        goContainerParams.gravity = Gravity.TOP | Gravity.RIGHT;
        goContainerParams.topMargin = (int) (54 * scale);
        votePanel.addView(goContainer, goContainerParams);


        int containerColor = Color.parseColor("#a3000000");

        GradientDrawable containerDrawable = new GradientDrawable(); //创建drawable
        containerDrawable.setColor(containerColor); //设置颜色
        int startY = 127;
        int endY = 255;

        // The 13 dp radius is converted to pixels by density, not by scale, unlike the other sizes
        // here.
        float radio = DensityUtil.dip2px(mContext, 13);
        containerDrawable.setCornerRadii(new float[]{
                radio, radio, 0,
                radio, 0, radio, radio, radio
        });


        final int strokeWidth = 1; // 边框宽度
        containerDrawable.setStroke(strokeWidth, containerColor);
        goContainer.setBackgroundDrawable(containerDrawable);

        initGoIcon();

        initGoText();

        // Shown under the same condition (a non-empty clickUrl) that lets a cover click open the
        // link.
        if(!TextUtils.isEmpty(clickUrl)) {
            goContainer.setVisibility(View.VISIBLE);
        }else{
            goContainer.setVisibility(View.INVISIBLE);
        }

    }

    private void initGoIcon() {
        goIcon = new AnimatedImageView(context);

        goIcon.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_vote_on"));
        FrameLayout.LayoutParams goIconParams = new FrameLayout.LayoutParams((int) (10 * scale), (int) (10 * scale));
        goIconParams.rightMargin = (int) (10 * scale);
        goIconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        goContainer.addView(goIcon, goIconParams);

    }

    private void initGoText() {

        goText = new TextView(context);

        goText.setTextColor(Color.parseColor("#F0FFFFFF"));
        goText.setText("GO");
        goTextParams = new FrameLayout.LayoutParams(
                (int) (30 * scale),
                (int) (23 * scale));

        goTextParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        goTextParams.leftMargin = (int) (10 * scale);
        goContainer.addView(goText, goTextParams);

    }

    /**
     * 30-unit icon at the panel's far left and 69 units down, partly outside the background, which
     * starts at 15 units.
     */
    private void initVoteIcon() {
        voteIcon = new AnimatedImageView(context);
        voteIcon.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_vote"));
        FrameLayout.LayoutParams voteIconParams = new FrameLayout.LayoutParams(
                (int) (30 * scale),
                (int) (30 * scale));
        voteIconParams.leftMargin = 0;
        voteIconParams.topMargin = (int) (69 * scale);
        voteIconParams.gravity = Gravity.TOP | Gravity.LEFT;
        votePanel.addView(voteIcon, voteIconParams);
    }

    /**
     * Card title in a 180 × 50-unit box at 90 units down, limited to two lines at 16 sp.
     */
    private void initTitle() {

        titleView = new TextView(context);
        titleView.getPaint().setFakeBoldText(true);

        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setMaxLines(2);
        titleView.setTextSize(1, 16.0f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (180 * scale),
                (int) (50 * scale));

        params.leftMargin = (int) (32 * scale);
        params.topMargin = (int) (90 * scale);
        params.gravity = Gravity.TOP | Gravity.LEFT;

        votePanel.addView(titleView, params);

    }

    /**
     * Creates the scroll view and its vertical list once per bind; showOptions later reuses
     * optionList and resets the scroll's layout params.
     */
    private void initOptionScroll() {
        optionScroll = new ScrollView(context);
        optionScroll.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams optionParams = new FrameLayout.LayoutParams((int) (210 * scale), (int) (240 * scale));

        optionParams.leftMargin = (int) (15 * scale);
        if (title.length() > 10) {
            optionParams.topMargin = (int) (150 * scale);
        } else {
            optionParams.topMargin = (int) (130 * scale);
        }

        votePanel.addView(optionScroll, optionParams);

        initOptionList();
    }

    private void initOptionList() {
        optionList = new LinearLayout(context);
        optionList.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        optionScroll.addView(optionList, params);

    }

    /**
     * Adds one tappable row per option without clearing optionList first. Each row has a dark
     * left-rounded background, a round button image and the option title. Tapping anywhere on the
     * row casts the vote for that option.
     */
    private void showVoteOptions(Element campaign) {
        final List<VoteOption> options = campaign.getItems();

        final int optionsCount = options.size();

        for (int i = 0; i < optionsCount; i++) {
            FrameLayout optionItem = new FrameLayout(context);
            RelativeLayout.LayoutParams optionItemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
            optionList.addView(optionItem, optionItemParams);

            //设置背景
            AnimatedImageView itemBackground = new AnimatedImageView(context);

            final float roundPara = 20 * scale;
            // Rounded only on the left corners, so the row's background looks like a tab that
            // opens to the right.
            final float[] parameters = new float[]{
                    roundPara, roundPara,//左上角的x、y方向上的半径
                    0, 0,//右上角的x、y方向上的半径
                    0, 0,//右下角的x、y方向上的半径
                    roundPara, roundPara,//左下角的x、y方向上的半径
            };

            GradientDrawable gd = buildRoundDrawable(Color.parseColor("#000000"), parameters);

            itemBackground.setBackgroundDrawable(gd);
            FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams((int) (200 * scale), (int) (40 * scale));
            backgroundParams.leftMargin = (int) (15 * scale);
            backgroundParams.topMargin = 0;
            backgroundParams.gravity = Gravity.TOP | Gravity.LEFT;
            optionItem.addView(itemBackground, backgroundParams);

            //设置选项按钮
            final Button optionButton = new Button(context);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (20 * scale), (int) (20 * scale));
            buttonParams.leftMargin = (int) (25 * scale);
            buttonParams.topMargin = (int) (10 * scale);
            buttonParams.gravity = Gravity.TOP | Gravity.LEFT;
            optionButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_vote_btn_normal"));
            final VoteOption option = options.get(i);

            // Stores the row's index on the option object.
            option.setIndex(i);

            final int position = i;



            optionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The voted flag is stored before onVote, so a later bind goes straight to
                        // the results. Any exception in the vote is caught here and only printed.
                        VotePrefs.putVoteFlag(context, adId);

                        onVote(optionButton, options, option);
                        OverlayManager.getAppInfo().trackClick(VoteAdView2.this.adId,campaignId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            optionItem.addView(optionButton, buttonParams);


            //标题
            TextView title = new TextView(context);
            title.getPaint().setFakeBoldText(true);

            title.setText(option.getTitle());
            title.setTextColor(Color.parseColor("#EAEAEA"));
            title.setLines(1);
            title.setTextSize(1, 14.0f);

            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));
            titleParams.leftMargin = (int) (55 * scale);
            titleParams.topMargin = (int) (9 * scale);
            titleParams.gravity = Gravity.TOP | Gravity.LEFT;
            optionItem.addView(title, titleParams);
        }
    }

    /**
     * Casts a vote. It notifies voteListener if one is set, shows the pressed button image, adds
     * the card multiple to the option's count, writes the option back into the list and stores its
     * id as this ad's vote. It then sends a VoteReport, hides and slides out the list, and after
     * one second rebuilds it as results.
     */
    private void onVote(View v, List<VoteOption> options, VoteOption currentOption) {
        if (null != voteListener) {
            voteListener.onVote(currentOption.getId());
        }
        v.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_vote_btn_pressed"));

        // Each vote adds the card's multiple instead of 1; a count of 10 with a multiple of 2
        // becomes 12.
        currentOption.setCount(currentOption.getCount() + 1 * Integer.valueOf(campaign.getCard().getMultiple()).intValue());
        options.set(currentOption.getPos(), currentOption);

        // The stored id is what showOptions later compares against to colour the chosen title
        // yellow.
        VotePrefs.saveVoteItem(mContext, adId, currentOption.getId());

        VoteReport report = new VoteReport();

        report.setAds(true);
        report.setOptionIdx(String.valueOf(currentOption.getPos()));
        report.setMultiple(String.valueOf(adInfo.getMultiple()));
        report.setSpecifyIdx(adInfo.getPriority());
        report.setTagId(adId);
        report.report();


        campaign.setItems(options);
        // The list stays hidden until showOptions sets it visible again in the delayed rebuild.
        this.optionScroll.setVisibility(View.INVISIBLE);
        playSlideOut();

        // The 1000 ms delay matches the slide duration; any exception from the rebuild is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showOptions(campaign, true);
                } catch (Exception e) {

                }
            }
        }, 1000);

    }

    /**
     * Fill colour with per-corner radii in the eight-value x/y-pair order, and a zero-width
     * stroke.
     */
    public GradientDrawable buildRoundDrawable(int color, float[] radio) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadii(radio);
        gd.setStroke(0, color);
        return gd;
    }

    /**
     * Moves the option scroll right by 210 units, its full width, over one second.
     */
    public void playSlideOut() {
        Animation moveLeftAnimation = new TranslateAnimation(
                0,  //fromX
                210 * scale,   //toX
                0,  //fromY
                0); //toY
        moveLeftAnimation.setDuration(1000);
        //创建动画集合来运行动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(moveLeftAnimation);
        animationSet.setFillEnabled(true);
        //设置控件对象来运行动画
        optionScroll.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * Caches the element and its card fields. This must run before the layout init methods,
     * because they read title, clickUrl, coverUrl and adInfo from these fields.
     */
    public void setData(Element campaign){

        this.campaign = campaign;
        adId = campaign.getId();
        adInfo = campaign.getCard();
        campaignId = adInfo.getId();
        clickUrl = adInfo.getUrl();
        title = adInfo.getTitle();
        coverUrl = adInfo.getIconUrl();

    }



}
