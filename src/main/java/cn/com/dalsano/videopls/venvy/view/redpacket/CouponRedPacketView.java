/*
 * Builds a coupon red-packet ad panel whose whole layout is scaled from a fixed 375-unit-high
 * design. A root frame stacks a dark loading layer under a content layer of images and texts.
 * onSizeChanged computes the scale, sizes every child, shows the spinner and opens the panel.
 * bindAd then fills the texts, loads the banner and logo images, and swaps the spinner for the
 * content. The coupon image and the banner share one lazily created ClickDelayHandler, while the
 * receive button copies the code to the clipboard and briefly shows a "copied" overlay.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.widget.CircleImageView;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.DeviceUtils;
import cn.com.dalsano.videopls.venvy.model.WalletStyle1;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Panel that must receive bindAd before its coupon image or banner is clicked, because both click
 * listeners read adInfo.
 */
public class CouponRedPacketView extends BaseAdView {

    private Context context;
    private FrameLayout rootLayout;
    /**
     * Passed with rootLayout to setPanelContent; later only its width changes, so the height stays
     * MATCH_PARENT.
     */
    private RelativeLayout.LayoutParams rootParams;
    /**
     * Holds every ad visual; it is hidden by onSizeChanged and shown again only by bindAd.
     */
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    //template loading
    private FrameLayout loadingLayout;
    private FrameLayout.LayoutParams loadingParams;
    private AnimatedImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;
    //复制成功的图层
    private FrameLayout copiedLayout;
    private FrameLayout.LayoutParams copiedLayoutParams;
    //红色背景
    private AnimatedImageView redBackground;
    private FrameLayout.LayoutParams redBackgroundParams;
    //白色背景
    private AnimatedImageView whiteBackground;
    private FrameLayout.LayoutParams whiteBackgroundParams;
    //优惠券图片
    private AnimatedImageView couponImage;
    private FrameLayout.LayoutParams couponImageParams;
    //头像图片
    private CircleImageView logoImage;
    private FrameLayout.LayoutParams logoImageParams;
    //红包图片
    private AnimatedImageView redPacketIcon;
    private FrameLayout.LayoutParams redPacketIconParams;
    //标题文本
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    //红包口令
    private TextView codeView;
    private FrameLayout.LayoutParams codeParams;
    //红包内容图片
    private AnimatedImageView redPacketContent;
    private FrameLayout.LayoutParams redPacketContentParams;
    // banner
    private SimpleDraweeView bannerView;
    private FrameLayout.LayoutParams bannerParams;
    private TextView receiveButton;
    private FrameLayout.LayoutParams receiveButtonParams;
    //复制成功提示
    private TextView copiedText;
    private FrameLayout.LayoutParams copiedTextParams;
    //layout scale
    private float scale = 1f;
    private float height = 0;
    private TextView descView;
    private FrameLayout.LayoutParams descParams;

    private AdClickListener clickListener;

    /**
     * Shared by the coupon and banner listeners and created on the first click of either. Each
     * click replaces its callback, so the most recent click decides what runs when the delay ends.
     */
    private ClickDelayHandler clickHandler = null;
    /**
     * Null until bindAd; afterwards it supplies the link, monitors, banner and logo for clicks and
     * loading.
     */
    private WalletStyle1 adInfo;

    /**
     * Passed unchanged to every trackClick and reportJump call.
     */
    private String sessionId;
    private String adCode;

    /**
     * The whole view tree is built here, so fields are ready before onSizeChanged or bindAd run.
     */
    public CouponRedPacketView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setAdsClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Children are added in drawing order, from the red background at the bottom up to the copied
     * overlay on top. Each is sized later in updateLayout, which is why most start as
     * WRAP_CONTENT.
     */
    public void initViews() {
        rootLayout = new FrameLayout(context);
        rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //***********content layout
        contentLayout = new FrameLayout(context);
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //***********loading layout
        loadingLayout = new FrameLayout(context);
        loadingLayout.setBackgroundColor(Color.parseColor("#1A1A1A"));
        loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingImage = new AnimatedImageView(context);
        // Spinner image looked up by resource name at runtime through ResourceUtils.
        loadingImage.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingLayout.addView(loadingImage, loadingImageParams);

        // The spinner's rotation starts at construction, not when the loading layer is shown.
        RotateAnimation animation = AnimationFactory.createRotation(true, 1500, true, -1);
        loadingImage.startAnimation(animation);
        //红色背景
        redBackground = new AnimatedImageView(context);
        redBackground.setBackgroundColor(Color.parseColor("#D84E43"));
        // Fills contentLayout, so the red shows wherever the smaller white card does not cover it.
        redBackgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redBackgroundParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(redBackground, redBackgroundParams);
        //****************white Background image
        whiteBackground = new AnimatedImageView(context);
        whiteBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        whiteBackgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        whiteBackgroundParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(whiteBackground, whiteBackgroundParams);

        //*************coupon image
        couponImage = new AnimatedImageView(context);
        couponImage.setClickable(true);
        // Reports click monitors after the delay and opens nothing. A null banner link also passes
        // the check, because "".equals(null) is false.
        couponImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(CouponRedPacketView.this.adInfo.getBannerLink())) {
                    if (null == clickHandler) {
                        // Lazily created with a Handler and a delay value of 600; the banner
                        // listener reuses the same instance.
                        clickHandler = new ClickDelayHandler(new Handler(), 600);
                    }
                    clickHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            MonitorReporter.reportClick(getContext(), CouponRedPacketView.this.adInfo.getMonitors());
                        }
                    });
                    clickHandler.onClick(view);
                }
            }
        });
        // FIT_XY stretches the coupon artwork to exactly 212x75 design units, ignoring its aspect
        // ratio.
        couponImage.setScaleType(ImageView.ScaleType.FIT_XY);
        couponImage.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_coupon_ad"));
        couponImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponImageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(couponImage, couponImageParams);
        //*************red packets icon
        redPacketIcon = new AnimatedImageView(context);
        redPacketIcon.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_redpackets_icon"));
        redPacketIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redPacketIconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        contentLayout.addView(redPacketIcon, redPacketIconParams);
        //****************redpackets content image
        redPacketContent = new AnimatedImageView(context);
        // Stretched to 200x70 units so the code text placed at 120–160 sits inside it.
        redPacketContent.setScaleType(ImageView.ScaleType.FIT_XY);
        redPacketContent.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_redpackets_contant"));
        redPacketContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redPacketContentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(redPacketContent, redPacketContentParams);
        //头像图片
        initLogoImage();
        //标题文本
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(titleView, titleParams);
        //红包口令文本
        codeView = new TextView(context);
        codeView.setGravity(Gravity.CENTER);
        codeView.setLines(2);
        // Stays invisible until updateLayout has given it a size.
        codeView.setVisibility(INVISIBLE);
        codeView.setTextColor(Color.parseColor("#D84E43"));
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        codeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(codeView, codeParams);

        initBanner();

        //复制文本
        receiveButton = new TextView(context);
        receiveButton.setLines(1);
        // Default label that bindAd keeps only when the ad's button text is empty.
        receiveButton.setText("领取红包");
        receiveButton.setGravity(Gravity.CENTER);
        receiveButton.setVisibility(INVISIBLE);
        receiveButton.setTextColor(Color.parseColor("#FFFFFF"));
        receiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        receiveButton.setBackgroundColor(Color.parseColor("#D84E43"));
        receiveButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        receiveButtonParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(receiveButton, receiveButtonParams);
        //exchange text
        descView = new TextView(context);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor("#7e7e7e"));
        descView.setVisibility(INVISIBLE);
        descView.setLines(2);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(descView, descParams);
        copiedLayout = new FrameLayout(context);
        copiedLayout.setBackgroundColor(Color.parseColor("#A6888888"));
        copiedLayout.setVisibility(INVISIBLE);
        // Full height and, after updateLayout, 220 units wide, matching the content layer it
        // covers.
        copiedLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(copiedLayout, copiedLayoutParams);

        copiedText = new TextView(context);
        copiedText.setLines(1);
        copiedText.setGravity(Gravity.CENTER);
        copiedText.setText("复制成功");
        copiedText.setTextColor(Color.parseColor("#FFFFFF"));
        copiedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        copiedText.setBackgroundColor(Color.parseColor("#888888"));
        copiedTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        copiedTextParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        copiedLayout.addView(copiedText, copiedTextParams);

        // Loading is added before content, so content draws above it; only visibility switches
        // between the two.
        rootLayout.addView(loadingLayout, loadingParams);
        rootLayout.addView(contentLayout, contentParams);

        setPanelContent(rootLayout, rootParams);
    }

    /**
     * The logo uses a Fresco hierarchy whose placeholder shows until loadLogo supplies a URI. The
     * round corners are applied in updateLayout once the scale is known.
     */
    private void initLogoImage() {
        logoImage = new CircleImageView(context);
        GenericDraweeHierarchy logoImageHierarHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        logoImageHierarHierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_ad"));
        logoImage.setHierarchy(logoImageHierarHierarchy);
        logoImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoImageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(logoImage, logoImageParams);
    }

    /**
     * Banner image loaded through Fresco with a small loading placeholder. Its click tracks,
     * reports a jump, opens the link and reports monitors, all after the shared delay.
     */
    private void initBanner() {
        bannerView = new SimpleDraweeView(context);
        bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        GenericDraweeHierarchy bannerViewHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        bannerViewHierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_small_loading"));
        bannerView.setHierarchy(bannerViewHierarchy);
        bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        bannerView.setClickable(true);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time, so a later bindAd changes where the next click
                // goes.
                final String link = adInfo.getBannerLink();
                if (!"".equals(link)) {
                    if (null == clickHandler) {
                        clickHandler = new ClickDelayHandler(new Handler(), 600);
                    }
                    clickHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            // The last argument is "1" here and "0" in onCopyClick; the three
                            // string arguments are passed unchanged.
                            OverlayManager.getAppInfo().trackClick(sessionId, adCode, "ffffffffffffffffffffffff","", "1");
                            OverlayManager.getAppInfo().reportJump(sessionId, adCode, "ffffffffffffffffffffffff","");
                            openLink(link);
                            // Unlike the coupon listener, this one reports monitors only when
                            // hasMonitors is true.
                            if (adInfo.hasMonitors()) {
                                MonitorReporter.reportClick(getContext(), adInfo.getMonitors());
                            }
                        }
                    });
                    clickHandler.onClick(v);
                }
            }
        });

        contentLayout.addView(bannerView, bannerParams);
    }

    @Override
    public void open() {
        super.open();
    }

    /**
     * The width argument is ignored. With a height of 750, scale = 750 / 375 = 2. Each call hides
     * the content and shows the spinner, and only bindAd reverses that.
     */
    public void onSizeChanged(float width, float height) {
        this.height = height;
        scale = height / 375f;
        contentLayout.setVisibility(INVISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        updateLayout();
        open();
    }

    /**
     * Worked example at scale 2: the root is 440 px wide and the white card is 424x736 px with an
     * 8 px top margin. The (int) casts truncate, so at scale 0.9 a width of 220 gives 198.
     */
    private void updateLayout() {
        //****************Root
        rootParams.width = (int) (220 * scale);
        rootLayout.setLayoutParams(rootParams);
        contentParams.width = (int) (220 * scale);
        contentLayout.setLayoutParams(contentParams);
        loadingParams.width = (int) (220 * scale);
        loadingLayout.setLayoutParams(loadingParams);
        copiedLayoutParams.width = (int) (220 * scale);
        copiedLayout.setLayoutParams(copiedLayoutParams);
        //*****************白色背景
        whiteBackgroundParams.width = (int) (212 * scale);
        whiteBackgroundParams.height = (int) (368 * scale);
        whiteBackgroundParams.topMargin = (int) (4 * scale);
        whiteBackground.setLayoutParams(whiteBackgroundParams);
        //*******************优惠券图标
        couponImageParams.width = (int) (212 * scale);
        couponImageParams.height = (int) (75 * scale);
        couponImage.setLayoutParams(couponImageParams);
        //*******************头像
        logoImageParams.width = (int) (42 * scale);
        logoImageParams.height = (int) (42 * scale);
        logoImageParams.topMargin = (int) (50 * scale);
        // Each corner radius of 21 is half of the 42-unit size, which makes the logo a circle.
        logoImage.setRadii(new float[]{21 * scale, 21 * scale, 21 * scale, 21 * scale, 21 * scale, 21 * scale, 21 * scale, 21 * scale});
        logoImage.setLayoutParams(logoImageParams);
        //***************红包ICON
        redPacketIconParams.width = (int) (44 * scale);
        redPacketIconParams.height = (int) (44 * scale);
        redPacketIconParams.topMargin = (int) (49 * scale);
        redPacketIcon.setLayoutParams(redPacketIconParams);

        //***************Banner
        bannerParams.width = (int) (208 * scale);
        bannerParams.height = (int) (64 * scale);
        bannerParams.topMargin = (int) (306 * scale);
        bannerView.setLayoutParams(bannerParams);
        //***************Title
        titleParams.height = (int) (50 * scale);
        titleParams.topMargin = (int) (5 * scale);
        titleView.setLayoutParams(titleParams);
        //***************Redpackets info
        redPacketContentParams.width = (int) (200 * scale);
        redPacketContentParams.height = (int) (70 * scale);
        redPacketContentParams.topMargin = (int) (110 * scale);
        redPacketContent.setLayoutParams(redPacketContentParams);
        codeParams.topMargin = (int) (120 * scale);
        codeParams.width = (int) (150 * scale);
        codeParams.height = (int) (40 * scale);
        codeView.setLayoutParams(codeParams);
        // Made visible only now that it has its scaled size.
        codeView.setVisibility(VISIBLE);
        // The copy action is attached here, so the button does nothing before the first
        // onSizeChanged.
        receiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyClick(v);
            }
        });
        receiveButtonParams.width = (int) (150 * scale);
        receiveButtonParams.height = (int) (40 * scale);
        // The button spans 190–230 units. The description fills 230–270 just below it, and the
        // copied text takes the button's exact slot.
        receiveButtonParams.topMargin = (int) (190 * scale);
        receiveButton.setLayoutParams(receiveButtonParams);
        receiveButton.setVisibility(VISIBLE);
        copiedTextParams.width = (int) (150 * scale);
        copiedTextParams.height = (int) (40 * scale);
        copiedTextParams.topMargin = (int) (190 * scale);
        copiedText.setLayoutParams(copiedTextParams);
        descParams.width = (int) (150 * scale);
        descParams.height = (int) (40 * scale);
        descParams.topMargin = (int) (230 * scale);
        descView.setLayoutParams(descParams);
        descView.setVisibility(VISIBLE);
    }

    /**
     * Copies the displayed code, not adInfo's password, so it copies whatever text codeView holds.
     * From API 11 it uses ClipData, and on older APIs the legacy text ClipboardManager.
     */
    @SuppressLint("NewApi")
    public void onCopyClick(View v) {
        try {
            String str = codeView.getText().toString();
            if (DeviceUtils.isSdkAtLeast(11)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", str);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
            }
            // The overlay shows only if the copy succeeded; any exception jumps past both this and
            // the tracking call.
            copiedLayout.setVisibility(VISIBLE);
            OverlayManager.getAppInfo().trackClick(sessionId, adCode, "ffffffffffffffffffffffff","", String.valueOf(0));
            // The Handler binds to the calling thread's looper, here the UI thread of the click,
            // and hides the overlay 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    copiedLayout.setVisibility(INVISIBLE);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closePanel() {
        // The panel closes first; after 500 ms the texts are blanked and the overlay hidden. A
        // later bindAd with an empty button text therefore leaves the button blank rather than
        // showing the default label.
        super.closePanel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setText("");
                codeView.setText("");
                receiveButton.setText("");
                descView.setText("");
                descView.setText("");
                copiedLayout.setVisibility(INVISIBLE);
            }
        }, 500);
    }

    private void loadBanner() {
        // Auto-play lets an animated banner image start as soon as it is decoded.
        AbstractDraweeController propController = Fresco.newDraweeControllerBuilder()
                .setUri(adInfo.getBannerPic())
                .setAutoPlayAnimations(true)
                .build();
        bannerView.setController(propController);
        // Exposure is reported on every bindAd, whether or not the image loads.
        MonitorReporter.reportExposure(mContext,adInfo.getMonitors());
    }

    private void loadLogo() {
        logoImage.setImageURI(adInfo.getMiniLogo());
    }

    /**
     * Only non-empty fields overwrite the current text, so empty ones keep what the view already
     * shows. Any exception is swallowed; if it happens before the visibility swap, the spinner
     * stays up and the content stays hidden.
     */
    public void bindAd(WalletStyle1 wallet, String sessionId, String adCode) {
        try {
            this.sessionId = sessionId;
            this.adCode = adCode;
            this.adInfo = wallet;
            if (!TextUtils.isEmpty(wallet.getSlogan())) {
                titleView.setText(wallet.getSlogan());
            }
            if (!TextUtils.isEmpty(wallet.getPassword())) {
                wallet.getPassword().length();
                codeView.setText(wallet.getPassword());
            }
            if (!TextUtils.isEmpty(wallet.getBtnText())) {
                receiveButton.setText(wallet.getBtnText());
            }
            if (!TextUtils.isEmpty(wallet.getExchangeText())) {
                descView.setText(wallet.getExchangeText());
            }
            loadBanner();
            loadLogo();
            // The content is shown and the spinner hidden only after both image loads have been
            // started.
            contentLayout.setVisibility(VISIBLE);
            loadingLayout.setVisibility(INVISIBLE);
        } catch (Exception E) {

        }

    }
}
