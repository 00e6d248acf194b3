/*
 * Builds a coupon ad panel entirely in code and fills it from a WalletStyle2 record. The
 * constructor calls initViews, which creates every child view once. onScreenSizeChanged stores a
 * scale factor and switches to the loading layer. bindAd then copies the ad's texts into the views
 * and sets the success flag from the promo code. It then sizes and shows one of two layouts and
 * opens the panel. The shared state that ties these calls together is scale, success, adInfo and
 * the page and source ids that the banner click reports. closePanel blanks the texts again shortly
 * after closing.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.lib.common.widget.CircleImageView;
import cn.com.dalsano.videopls.venvy.model.WalletStyle2;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.util.AnimationFactory;
import cn.com.dalsano.videopls.venvy.util.DeviceUtils;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CouponView extends BaseAdView {
    private Context context;
    private FrameLayout rootLayout;
    private RelativeLayout.LayoutParams rootParams;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private FrameLayout loadingLayout;
    private FrameLayout.LayoutParams loadingParams;
    private AnimatedImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;
    private FrameLayout copyToast;
    private FrameLayout.LayoutParams copyToastParams;
    private AnimatedImageView redBackground;
    private FrameLayout.LayoutParams redBackgroundParams;
    private AnimatedImageView whiteBackground;
    private FrameLayout.LayoutParams whiteBackgroundParams;
    private AnimatedImageView couponImage;
    private FrameLayout.LayoutParams couponImageParams;
    private CircleImageView adImage;
    private FrameLayout.LayoutParams adImageParams;
    private AnimatedImageView redPacketIcon;
    private FrameLayout.LayoutParams redPacketIconParams;
    private TextView titleText;
    private FrameLayout.LayoutParams titleParams;
    private TextView promoCodeText;
    private FrameLayout.LayoutParams promoCodeParams;
    private FrameLayout promoContainer;
    private FrameLayout.LayoutParams promoContainerParams;
    private AnimatedImageView couponTip;
    private FrameLayout.LayoutParams couponTipParams;
    private TextView descText;
    private FrameLayout.LayoutParams descParams;
    private TextView discountText;
    private FrameLayout.LayoutParams discountParams;
    private TextView priceText;
    private FrameLayout.LayoutParams priceParams;
    private SimpleDraweeView clickableImage;
    private FrameLayout.LayoutParams clickableImageParams;
    private TextView actionButton;
    private FrameLayout.LayoutParams actionButtonParams;
    private TextView copiedText;
    private FrameLayout.LayoutParams copiedTextParams;
    /**
     * Multiplier applied to every size in updateLayoutSizes; it stays 1.0 until
     * onScreenSizeChanged derives it from the panel height.
     */
    private float scale = 1.0f;
    private float height = 0.0f;
    private TextView infoText;
    private FrameLayout.LayoutParams infoParams;
    private TextView subInfoText;
    /**
     * Chooses between the promo-code layout (true) and the coupon-tip layout (false) in
     * updateLayoutSizes; setPromoCode overwrites it on every bindAd.
     */
    private boolean success = false;
    private FrameLayout.LayoutParams subInfoParams;
    private AdClickListener adsClickListener;
    /**
     * Created lazily on the first banner tap and then reused for every later tap.
     */
    private ClickDelayHandler clickHandler = null;
    /**
     * Null until bindAd runs; the banner click listener dereferences it, so an ad must be bound
     * before the banner can be tapped.
     */
    private WalletStyle2 adInfo;
    private String pageId;
    private String sourceId;

    public CouponView(Context context) {
        super(context);
        this.context = context;
        // Views exist from construction on, so the setters and bindAd can touch them without null
        // checks.
        initViews();
    }

    public void setSuccess(boolean s) {
        this.success = s;
    }

    public void setAdsClickListener(AdClickListener adsClickListener) {
        this.adsClickListener = adsClickListener;
    }

    private void initRoot() {
        rootLayout = new FrameLayout(context);
        // Width starts as wrap-content and height as match-parent; updateLayoutSizes replaces the
        // width with 220 units times scale.
        rootParams = new RelativeLayout.LayoutParams(-2, -1);
    }

    private void initContent() {
        contentLayout = new FrameLayout(context);
        contentParams = new FrameLayout.LayoutParams(-2, -1);
    }

    private void initLoading() {
        loadingLayout = new FrameLayout(context);
        // Dark backdrop that fills the panel while onScreenSizeChanged has the content hidden.
        loadingLayout.setBackgroundColor(Color.parseColor("#1A1A1A"));
        loadingParams = new FrameLayout.LayoutParams(-2, -1);
        initLoadingImage();
    }

    private void initLoadingImage() {
        loadingImage = new AnimatedImageView(this.context);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 is CENTER, so the spinner sits in the middle of the loading layer.
        loadingImageParams.gravity = 17;
        loadingLayout.addView(loadingImage, loadingImageParams);
        RotateAnimation loadingAnimation = AnimationFactory.createRotation(true, 1500L, true, -1);
        // The rotation starts here at construction, not when the loading layer is shown.
        loadingImage.startAnimation(loadingAnimation);
    }

    private void initRedBackground() {
        redBackground = new AnimatedImageView(this.context);
        redBackground.setBackgroundColor(Color.parseColor("#D84E43"));
        redBackgroundParams = new FrameLayout.LayoutParams(-1, -1);
        // Gravity 49 is TOP | CENTER_HORIZONTAL, the anchor used by most children, so their
        // topMargin values measure down from the top of contentLayout.
        redBackgroundParams.gravity = 49;
        contentLayout.addView(redBackground, redBackgroundParams);
    }

    private void initWhiteBackground() {
        whiteBackground = new AnimatedImageView(this.context);
        whiteBackground.setBackgroundColor(Color.parseColor("#F9F9F9"));
        // Wrap-content here is only a placeholder; updateLayoutSizes gives it 212 by 368 units
        // with a 4-unit top margin.
        whiteBackgroundParams = new FrameLayout.LayoutParams(-2, -2);
        whiteBackgroundParams.gravity = 49;
        contentLayout.addView(whiteBackground, whiteBackgroundParams);
    }

    private void initCouponImage() {
        couponImage = new AnimatedImageView(this.context);
        // FIT_XY stretches the artwork to whatever 212 by 75 unit box updateLayoutSizes assigns,
        // ignoring its aspect ratio.
        couponImage.setScaleType(ImageView.ScaleType.FIT_XY);
        couponImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_coupon_ad"));
        this.couponImageParams = new FrameLayout.LayoutParams(-1, -2);
        this.couponImageParams.gravity = 49;
        contentLayout.addView(couponImage, couponImageParams);
    }

    private void initRedPacketIcon() {
        redPacketIcon = new AnimatedImageView(this.context);
        redPacketIcon.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_redpackets_icon"));
        redPacketIconParams = new FrameLayout.LayoutParams(-2, -2);
        // Placed at top margin 49 with size 44, one unit above and one unit larger than the
        // 42-unit ad logo at margin 50.
        redPacketIconParams.gravity = 49;
        contentLayout.addView(redPacketIcon, redPacketIconParams);
    }

    private void initAdImage() {
        adImage = new CircleImageView(this.context);
        // Drawee hierarchy so the logo loads through Fresco in bindAdImage, with the placeholder
        // drawable shown until the URI resolves.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
        hierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_ad"));
        adImage.setHierarchy(hierarchy);
        adImageParams = new FrameLayout.LayoutParams(-2, -2);
        adImageParams.gravity = 49;
        contentLayout.addView(adImage, adImageParams);
    }

    private void initTitle() {
        titleText = new TextView(this.context);
        titleText.setTextColor(Color.parseColor("#FFFFFF"));
        // Text is centred inside the 160 by 50 unit box set in updateLayoutSizes.
        titleText.setGravity(17);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.gravity = 49;
        contentLayout.addView(titleText, titleParams);
    }

    private void initPromoCodeText() {
        promoCodeText = new TextView(this.context);
        promoCodeText.setBackgroundColor(Color.parseColor("#E8E8E8"));
        promoCodeText.setGravity(17);
        promoCodeText.setTextColor(Color.parseColor("#7f7472"));
        promoCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // Fills promoContainer; the 2-unit margins set later on left, top and right let the
        // container's gradient show as a thin frame around the code.
        promoCodeParams = new FrameLayout.LayoutParams(-1, -1);
    }

    private void initPromoContainer() {
        // Must run after initPromoCodeText, because it adds promoCodeText as its child; the call
        // order in initViews depends on this.
        promoContainer = new FrameLayout(this.context);
        promoContainerParams = new FrameLayout.LayoutParams(-2, -2);
        promoContainerParams.gravity = 49;
        promoContainer.setBackgroundDrawable(createGradientBackground(Color.parseColor("#E8E8E8")));
        contentLayout.addView(promoContainer, promoContainerParams);
        promoContainer.addView(promoCodeText, promoCodeParams);
    }

    private void initCouponTip() {
        couponTip = new AnimatedImageView(this.context);
        couponTip.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_coupon_tip"));
        // Visibility 4 is INVISIBLE; all the layout-specific views start hidden and
        // updateLayoutSizes shows the set that matches success.
        couponTip.setVisibility(4);
        couponTipParams = new FrameLayout.LayoutParams(-2, -2);
        couponTipParams.gravity = 49;
        contentLayout.addView(couponTip, couponTipParams);
    }

    private void initDescText() {
        descText = new TextView(this.context);
        descText.setGravity(17);
        descText.setTextColor(Color.parseColor("#888888"));
        // valueOf("END") resolves to TruncateAt.END, so an over-long line ends in an ellipsis.
        descText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // One line plus END ellipsis keeps the description inside its 30-unit-high box.
        descText.setLines(1);
        descText.setVisibility(4);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        descParams = new FrameLayout.LayoutParams(-2, -2);
        descParams.gravity = 49;
        contentLayout.addView(descText, descParams);
    }

    private void initDiscountText() {
        discountText = new TextView(this.context);
        // Fake bold draws the text with a thicker stroke without needing a bold typeface.
        discountText.getPaint().setFakeBoldText(true);
        discountText.setVisibility(4);
        discountText.setGravity(17);
        discountText.setTextColor(Color.parseColor("#D84E43"));
        discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        discountParams = new FrameLayout.LayoutParams(-2, -2);
        discountParams.gravity = 49;
        contentLayout.addView(discountText, discountParams);
    }

    private void initPriceText() {
        priceText = new TextView(this.context);
        priceText.getPaint().setFakeBoldText(true);
        priceText.setGravity(17);
        priceText.setTextColor(Color.parseColor("#e24c44"));
        priceText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        priceText.setLines(1);
        priceText.setVisibility(4);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        priceParams = new FrameLayout.LayoutParams(-2, -2);
        priceParams.gravity = 49;
        contentLayout.addView(priceText, priceParams);
    }

    private void initClickableImage() {
        clickableImage = new SimpleDraweeView(this.context);
        // Made clickable explicitly so the banner reacts to taps even before a controller is set.
        clickableImage.setClickable(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
        // A small loading drawable stands in while Fresco fetches the banner in
        // loadClickableImage.
        hierarchy.setPlaceholderImage(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_small_loading"));
        clickableImage.setHierarchy(hierarchy);
        clickableImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The link is read at tap time, so it always reflects the ad bound most recently.
                final String link = adInfo.getBannerLink();
                // Only a non-empty link starts the click flow; tapping a banner whose link is an
                // empty string reports and does nothing else.
                if (!"".equals(link)) {
                    if (null == clickHandler) {
                        clickHandler = new ClickDelayHandler(new Handler(), 600L);
                    }
                    // The callback is replaced on every tap so that it captures this tap's link;
                    // the handler object itself is reused.
                    clickHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        public void onDelayFinished() {
                            // Click tracking, jump reporting and the listener call all run inside
                            // the handler's callback, not directly in the tap.
                            OverlayManager.getAppInfo().trackClick(pageId, sourceId, "ffffffffffffffffffffffff", "", "1");
                            OverlayManager.getAppInfo().reportJump(pageId, sourceId, "ffffffffffffffffffffffff", "");
                            if (adsClickListener != null) {
                                // The listener is optional; without one, tracking still runs but
                                // no navigation is requested.
                                adsClickListener.onClick(link);
                            }
                        }
                    });
                    // The tap is passed to the handler, which decides when onDelayFinished runs.
                    clickHandler.onClick(v);
                    // Monitor click reporting runs immediately on each qualifying tap, separately
                    // from the callback path above.
                    MonitorReporter.reportClick(CouponView.this.getContext(), adInfo.getMonitors());
                }
            }
        });
        clickableImageParams = new FrameLayout.LayoutParams(-2, -2);
        clickableImageParams.gravity = 49;
        contentLayout.addView(clickableImage, clickableImageParams);
    }

    private void initActionButton() {
        actionButton = new TextView(this.context);
        actionButton.setLines(1);
        actionButton.setGravity(17);
        // Hidden until updateLayoutSizes shows it in the promo-code layout; it gets its copy
        // action there as well.
        actionButton.setVisibility(4);
        actionButton.setTextColor(Color.parseColor("#FFFFFF"));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        actionButton.setBackgroundColor(Color.parseColor("#D84E43"));
        actionButtonParams = new FrameLayout.LayoutParams(-2, -2);
        actionButtonParams.gravity = 49;
        contentLayout.addView(actionButton, actionButtonParams);
    }

    private void initInfoText() {
        infoText = new TextView(this.context);
        infoText.setGravity(17);
        infoText.setTextColor(Color.parseColor("#7e7e7e"));
        infoText.setVisibility(4);
        // Two fixed lines fit the 40-unit-high box set in updateLayoutSizes.
        infoText.setLines(2);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        infoParams = new FrameLayout.LayoutParams(-2, -2);
        infoParams.gravity = 49;
        contentLayout.addView(infoText, infoParams);
    }

    private void initSubInfoText() {
        this.subInfoText = new TextView(this.context);
        this.subInfoText.setGravity(17);
        this.subInfoText.setTextColor(Color.parseColor("#7e7e7e"));
        this.subInfoText.setLines(2);
        this.subInfoText.setVisibility(4);
        this.subInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.subInfoParams = new FrameLayout.LayoutParams(-2, -2);
        this.subInfoParams.gravity = 49;
        this.contentLayout.addView(this.subInfoText, this.subInfoParams);
    }

    private void initCopyToast() {
        copyToast = new FrameLayout(this.context);
        copyToast.setBackgroundColor(Color.parseColor("#A6888888"));
        copyToast.setVisibility(4);
        // Added to contentLayout after every other child, so FrameLayout draws this
        // semi-transparent overlay on top of the whole card when it is visible.
        copyToastParams = new FrameLayout.LayoutParams(-2, -1);
        contentLayout.addView(copyToast, copyToastParams);
    }

    private void initCopiedText() {
        copiedText = new TextView(this.context);
        copiedText.setLines(1);
        copiedText.setGravity(17);
        copiedText.setText("复制成功");
        copiedText.setTextColor(Color.parseColor("#FFFFFF"));
        copiedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        copiedText.setBackgroundColor(Color.parseColor("#888888"));
        copiedTextParams = new FrameLayout.LayoutParams(-2, -2);
        // Sized in updateLayoutSizes to the same 160 by 40 box and 210-unit margin as
        // actionButton, so the copy message lands over the button.
        copiedTextParams.gravity = 49;
        copyToast.addView(copiedText, copiedTextParams);
    }

    /**
     * Public, but a second call would create a fresh set of views and hand them to setPanelContent
     * again.
     */
    public void initViews() {
        initRoot();
        initContent();
        initLoading();
        initRedBackground();
        initWhiteBackground();
        initCouponImage();
        initRedPacketIcon();
        initAdImage();
        initTitle();
        initPromoCodeText();
        initPromoContainer();
        initCouponTip();
        initDescText();
        initDiscountText();
        initPriceText();
        initClickableImage();
        initActionButton();
        initInfoText();
        initSubInfoText();
        initCopyToast();
        initCopiedText();
        // Loading is added first and content second, so content draws above it; the two layers are
        // switched by visibility rather than removal.
        rootLayout.addView(loadingLayout, loadingParams);
        rootLayout.addView(contentLayout, contentParams);
        setPanelContent(this.rootLayout, this.rootParams);
    }

    public void onScreenSizeChanged(float width, float height) {
        this.height = height;
        // Sizes are expressed in units of height over 375; a 750-pixel height gives scale 2.0, so
        // a 220-unit width becomes 440 pixels.
        this.scale = height / 375.0f;
        // Visibility 4 hides the content and visibility 0 shows the spinner until bindAd swaps
        // them back.
        contentLayout.setVisibility(4);
        loadingLayout.setVisibility(0);
    }

    /**
     * Applies the current scale to every child's size and top margin, then shows one layout
     * depending on success. It must run after setPromoCode so that success is current. For scale
     * 2.0 the white card becomes 424 by 736 pixels with an 8-pixel top margin.
     */
    private void updateLayoutSizes() {
        rootParams.width = (int) (220.0f * scale);
        rootLayout.setLayoutParams(rootParams);
        // The root, content, loading and overlay layers all share the same 220-unit width so they
        // line up exactly.
        contentParams.width = (int) (220.0f * scale);
        contentLayout.setLayoutParams(contentParams);
        loadingParams.width = (int) (220.0f * scale);
        loadingLayout.setLayoutParams(loadingParams);
        copyToastParams.width = (int) (220.0f * scale);
        copyToast.setLayoutParams(copyToastParams);
        whiteBackgroundParams.width = (int) (212.0f * scale);
        whiteBackgroundParams.height = (int) (368.0f * scale);
        whiteBackgroundParams.topMargin = (int) (4.0f * scale);
        whiteBackground.setLayoutParams(whiteBackgroundParams);
        couponImageParams.width = (int) (212.0f * scale);
        couponImageParams.height = (int) (75.0f * scale);
        couponImage.setLayoutParams(couponImageParams);
        adImageParams.width = (int) (42.0f * scale);
        adImageParams.height = (int) (42.0f * scale);
        adImageParams.topMargin = (int) (50.0f * scale);
        // The corner radius is half of the 42-unit side, which makes the logo a full circle; at
        // scale 2.0 the values are 84 pixels and 42 pixels.
        float radii = 21.0f * scale;
        adImage.setRadii(new float[]{radii, radii, radii, radii, radii, radii, radii, radii});
        adImage.setLayoutParams(adImageParams);
        redPacketIconParams.width = (int) (44.0f * scale);
        redPacketIconParams.height = (int) (44.0f * scale);
        redPacketIconParams.topMargin = (int) (49.0f * scale);
        redPacketIcon.setLayoutParams(redPacketIconParams);
        clickableImageParams.width = (int) (208.0f * scale);
        clickableImageParams.height = (int) (64.0f * scale);
        // A top margin of 306 plus a height of 64 ends at 370 units, just inside the white card,
        // which runs from 4 to 372.
        clickableImageParams.topMargin = (int) (306.0f * scale);
        clickableImage.setLayoutParams(clickableImageParams);
        titleParams.height = (int) (50.0f * scale);
        titleParams.topMargin = (int) (5.0f * scale);
        titleParams.width = (int) (160.0f * scale);
        titleText.setLayoutParams(titleParams);
        // With a promo code the code and copy button are shown, otherwise the coupon tip
        if (success) {
            // The other layout's views are hidden first because an earlier bind may have left them
            // visible.
            couponTip.setVisibility(4);
            discountText.setVisibility(4);
            subInfoText.setVisibility(4);
            promoContainerParams.topMargin = (int) (160.0f * scale);
            promoContainerParams.width = (int) (160.0f * scale);
            promoContainerParams.height = (int) (40.0f * scale);
            promoContainer.setLayoutParams(promoContainerParams);
            promoContainer.setVisibility(0);
            // The bottom margin is 0, so the code text reaches the container's lower edge while
            // the gradient frames the other three sides.
            promoCodeParams.setMargins((int) (2.0f * scale), (int) (2.0f * scale), (int) (2.0f * scale), 0);
            promoCodeText.setLayoutParams(promoCodeParams);
            descParams.width = (int) (180.0f * scale);
            descParams.height = (int) (30.0f * scale);
            descParams.topMargin = (int) (95.0f * scale);
            descText.setLayoutParams(descParams);
            descText.setVisibility(0);
            priceParams.width = (int) (160.0f * scale);
            priceParams.height = (int) (30.0f * scale);
            priceParams.topMargin = (int) (122.0f * scale);
            priceText.setLayoutParams(priceParams);
            priceText.setVisibility(0);
            // A new listener is attached on every layout pass; it always copies whatever text
            // promoCodeText holds at tap time.
            actionButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    copyPromoCode(v);
                }
            });
            actionButtonParams.width = (int) (160.0f * scale);
            actionButtonParams.height = (int) (40.0f * scale);
            actionButtonParams.topMargin = (int) (210.0f * scale);
            actionButton.setLayoutParams(actionButtonParams);
            actionButton.setVisibility(0);
            copiedTextParams.width = (int) (160.0f * scale);
            copiedTextParams.height = (int) (40.0f * scale);
            // Same position as actionButton; the copy message inside copyToast shows here while
            // the overlay is visible.
            copiedTextParams.topMargin = (int) (210.0f * scale);
            copiedText.setLayoutParams(copiedTextParams);
            infoParams.width = (int) (150.0f * scale);
            infoParams.height = (int) (40.0f * scale);
            infoParams.topMargin = (int) (250.0f * scale);
            infoText.setLayoutParams(infoParams);
            infoText.setVisibility(0);
        } else {
            // No promo code: hide the copy flow and show the tip icon, the completion text and the
            // follow-up line instead.
            promoContainer.setVisibility(4);
            descText.setVisibility(4);
            priceText.setVisibility(4);
            actionButton.setVisibility(4);
            infoText.setVisibility(4);
            couponTipParams.width = (int) (56.0f * scale);
            couponTipParams.height = (int) (56.0f * scale);
            couponTipParams.topMargin = (int) (115.0f * scale);
            couponTip.setLayoutParams(couponTipParams);
            couponTip.setVisibility(0);
            discountParams.width = (int) (170.0f * scale);
            discountParams.height = (int) (50.0f * scale);
            discountParams.topMargin = (int) (180.0f * scale);
            discountText.setLayoutParams(discountParams);
            discountText.setVisibility(0);
            subInfoParams.width = (int) (150.0f * scale);
            subInfoParams.height = (int) (40.0f * scale);
            subInfoParams.topMargin = (int) (230.0f * scale);
            subInfoText.setLayoutParams(subInfoParams);
            subInfoText.setVisibility(0);
        }
    }

    /**
     * Copies the displayed promo code to the system clipboard and shows the overlay for one
     * second. Any exception, such as a failed clipboard lookup, is printed and swallowed, which
     * leaves the overlay unchanged.
     */
    @SuppressLint("NewApi")
    public void copyPromoCode(View v) {
        try {
            String promoCode = promoCodeText.getText().toString();
            // API 11 introduced android.content.ClipboardManager with ClipData; older devices fall
            // back to the deprecated text-only android.text.ClipboardManager.
            if (DeviceUtils.isSdkAtLeast(11)) {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", promoCode));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(promoCode);
            }
            copyToast.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // looper thread such as the UI thread; each copy schedules its own hide.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    copyToast.setVisibility(View.INVISIBLE);
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes through the base class, then blanks every bound text and hides the copy overlay after
     * 500 ms. Texts set by a bindAd that runs inside that window are wiped too.
     */
    @Override
    public void closePanel() {
        super.closePanel();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                copyToast.setVisibility(View.INVISIBLE);
                titleText.setText("");
                priceText.setText("");
                actionButton.setText("");
                discountText.setText("");
                subInfoText.setText("");
                infoText.setText("");
                descText.setText("");
                promoCodeText.setText("");
            }
        }, 500L);
    }


    private void bindAdImage() {
        // Fresco shows the hierarchy's placeholder until the mini logo URI has loaded.
        adImage.setImageURI(adInfo.getMiniLogo());
    }

    private void loadClickableImage() {
        // Auto-play lets an animated banner image start on its own once it is decoded.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(adInfo.getBannerPic())
                .setAutoPlayAnimations(true)
                .build();
        clickableImage.setController(controller);
        // Exposure is reported each time the banner controller is built, which happens on every
        // bindAd.
        MonitorReporter.reportExposure(context, this.adInfo.getMonitors());
    }

    private void setPromoCode(String promoCode) {
        // A null or empty code sets success to false and leaves the previous code text in place;
        // that text is hidden in the tip layout anyway.
        if (!TextUtils.isEmpty(promoCode)) {
            success = true;
            promoCodeText.setText(promoCode);
        } else {
            success = false;
        }
    }


    private void bindTitle() {
        String title = adInfo.getSlogan();
        // Empty or null values are skipped, so the view keeps its earlier text; closePanel is what
        // resets these to blank. The other bind methods below follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void bindPriceText() {
        String price = adInfo.getAmount();
        // The amount string is shown as given; no formatting or number parsing happens here.
        if (!TextUtils.isEmpty(price)) {
            priceText.setText(price);
        }
    }

    private void bindActionText() {
        String actionText = adInfo.getBtnText();
        if (!TextUtils.isEmpty(actionText)) {
            actionButton.setText(actionText);
        }
    }

    private void bindDiscountText() {
        String discount = adInfo.getCompleteText();
        if (!TextUtils.isEmpty(discount)) {
            discountText.setText(discount);
        }
    }

    private void bindSubInfoText() {
        String subInfo = adInfo.getReceiveFinishText();
        if (!TextUtils.isEmpty(subInfo)) {
            subInfoText.setText(subInfo);
        }
    }

    private void bindInfoText() {
        String info = adInfo.getExchangeText();
        if (!TextUtils.isEmpty(info)) {
            infoText.setText(info);
        }
    }

    private void bindDescText() {
        String desc = adInfo.getContent();
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    /**
     * Binds one ad and opens the panel. The order matters: the ids and adInfo are stored first,
     * because the later steps and the banner click read them. setPromoCode decides success before
     * updateLayoutSizes picks the layout. Texts and images are filled, the content layer replaces
     * the spinner, and open is called last. Any exception is printed and the rest of the sequence
     * is skipped, which can leave the panel unopened.
     */
    public void bindAd(WalletStyle2 adInfo, String tips, String pageId, String sourceId) {
        try {
            this.pageId = pageId;
            this.sourceId = sourceId;
            this.adInfo = adInfo;
            // The tips argument is treated as the promo code; a non-empty value selects the copy
            // layout.
            setPromoCode(tips);
            bindTitle();
            bindPriceText();
            bindActionText();
            bindDiscountText();
            bindSubInfoText();
            bindInfoText();
            bindDescText();
            loadClickableImage();
            bindAdImage();
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            // Sizes use the scale from the latest onScreenSizeChanged, or 1.0 if that has not run
            // yet.
            updateLayoutSizes();
            open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a vertical top-to-bottom gradient through three light gray stops, used as the frame
     * behind the promo code.
     */
    public GradientDrawable createGradientBackground(int color) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor("#DDDDDD"),
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#DDDDDD")
        });
    }
}
