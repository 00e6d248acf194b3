/*
 * Builds a red-packet panel as a FrameLayout stacking a QR background image, an ad image, a title
 * and a claim button. The panel is handed to the base view through setPanelContent. setData reads
 * the card, wallet info and wallet style from an Element, then fills in text and images and calls
 * open. updateScale sizes every child relative to a 375-unit reference and makes the panel
 * visible. Clicks on the ad image and on the button each open their link after a 600 ms
 * ClickDelayHandler delay and report click monitors. The ad image click also sends a
 * click-tracking call.
 */
package cn.com.dalsano.videopls.venvy.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.listener.ClickDelayHandler;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.WalletInfo;
import cn.com.dalsano.videopls.venvy.model.WalletStyle;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.view.BaseAdView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class RedPacketView2 extends BaseAdView {

    private FrameLayout rootLayout;
    /**
     * Each params object is created once in its init method and then mutated in place by the
     * layout methods on every updateScale.
     */
    private FrameLayout.LayoutParams adParams, claimParams, titleParams, qrParams;

    private SimpleDraweeView qrImage;//二维码图片
    private SimpleDraweeView adImage;//广告图片
    private TextView claimButton;//领取按钮文案
    private TextView titleView;     //标题文案（恭喜你获得红包）
    private RelativeLayout.LayoutParams rootParams;
    private Context context;


    private AdClickListener btnClickListener;
    private AdClickListener adsClickListener;
    private Card item;
    private WalletInfo info;
    private WalletStyle material;
    private Element data;
    /**
     * Ratio of the height passed to updateScale over 375; all pixel sizes below are multiplied by
     * it.
     */
    private float scale = 1f;
    /**
     * Created on the first click that has a link, then reused; only its callback is replaced per
     * click.
     */
    private ClickDelayHandler adClickHandler = null;
    private ClickDelayHandler btnClickHandler = null;

    public RedPacketView2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setBtnClickListener(AdClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setAdsClickListener(AdClickListener adsClickListener) {
        this.adsClickListener = adsClickListener;
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        rootLayout = new FrameLayout(context);
        // Hidden until layoutRoot runs, so nothing shows before the first updateScale.
        rootLayout.setVisibility(INVISIBLE);

        rootParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        initButton();
        initQrImage();
        initAdImage();
        initTitleView();

        // Children are added in drawing order: the QR background is at the bottom and the button
        // is on top.
        rootLayout.addView(qrImage, qrParams);
        rootLayout.addView(adImage, adParams);
        rootLayout.addView(titleView, titleParams);
        rootLayout.addView(claimButton, claimParams);

        setPanelContent(rootLayout, rootParams);
    }

    private void initTitleView() {
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    private void initAdImage() {
        adImage = new SimpleDraweeView(context);
        adImage.setClickable(true);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads info, data and item set by setData, so the click relies on setData having
                // succeeded. An empty link makes the click do nothing, including no reporting.
                final String link = info.getLink();
                if (!TextUtils.isEmpty(link)) {
                    if (null == adClickHandler) {
                        adClickHandler = new ClickDelayHandler(new Handler(), 600);
                    }
                    // The callback is replaced on each click so the delayed open uses the link
                    // read at that click.
                    adClickHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            RedPacketView2.this.openLink(link);
                        }
                    });
                    // The monitor report and click tracking below run immediately; only openLink
                    // waits for the delay.
                    adClickHandler.onClick(v);
                    MonitorReporter.reportClick(RedPacketView2.this.context, info.getMonitors());
                    OverlayManager.getAppInfo().trackClick(data.getId(),
                            item.getId(), "ffffffffffffffffffffffff", "",
                            String.valueOf(data.getType()));

                }
            }
        });
        GenericDraweeHierarchy adHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        adImage.setHierarchy(adHierarchy);
        adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    private void initQrImage() {
        qrImage = new SimpleDraweeView(context);
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
        qrParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Default background that stays in place when the wallet style supplies no background URL.
        int backgroundResourceDefault = ResourceUtils.getDrawableId(context, "venvy_live_qrcode_bg_one");
        qrImage.setBackgroundResource(backgroundResourceDefault);
    }

    private void initButton() {
        claimButton = new TextView(context);
        claimButton.setLines(1);
        claimButton.setClickable(true);
        claimButton.setGravity(Gravity.CENTER);
        claimButton.setTextColor(Color.parseColor("#FFFFFF"));
        claimButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        claimButton.setText("点击领取");

        claimButton.setBackgroundDrawable(getRoundDrawable());

        claimParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        claimButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the card's URL rather than the wallet link used by the ad image, and sends
                // no tracking call, only monitor reports.
                final String link = item.getUrl();
                if (!TextUtils.isEmpty(link)) {
                    if (null == btnClickHandler) {
                        btnClickHandler = new ClickDelayHandler(new Handler(), 600);
                    }
                    btnClickHandler.setCallback(new ClickDelayHandler.ClickCallback() {
                        @Override
                        public void onDelayFinished() {
                            openLink(link);
                        }
                    });
                    btnClickHandler.onClick(v);
                    MonitorReporter.reportClick(RedPacketView2.this.context, item.getMonitors());
                }
            }
        });
        claimParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }


    private GradientDrawable getRoundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#D84E43"));
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(mContext, 5));
        return gradientDrawable;
    }

    public void setData(Element data) {
        // Any exception is logged and swallowed, and the remaining steps, including open(), are
        // skipped. For example, an Element with no card stops at item.getWallet().
        try {
            this.data = data;
            item = data.getCard();
            info = item.getWallet();
            material = item.getWalletStyle();
            setTitleText();
            loadAdImage();
            setButtonText();
            loadQrImage();
            open();
        } catch (Exception e) {
            AppLog.error("出错");
            e.printStackTrace();
        }
    }


    private void setTitleText() {
        titleView.setText("恭喜你获得红包");
    }

    private void setButtonText() {
        String btnLabel = info.getBtnLabel();
        // An empty label keeps the default text set in initButton.
        if (!TextUtils.isEmpty(btnLabel)) {
            claimButton.setText(btnLabel);
        }
    }


    private void loadQrImage() {
        String qrCodeBg = material.getBackground();
        if (!TextUtils.isEmpty(qrCodeBg)) {
            qrImage.setImageURI(UriUtil.parseUriOrNull(qrCodeBg));
        }
    }

    private void loadAdImage() {
        String adImageUrl = info.getPic();
        // Set without an emptiness check, unlike the QR background. Animated images play
        // automatically.
        PipelineDraweeControllerBuilder adImageBuilder = Fresco.newDraweeControllerBuilder().setUri(adImageUrl);
        adImageBuilder.setAutoPlayAnimations(true);
        AbstractDraweeController adController = adImageBuilder.build();
        adImage.setController(adController);
        // Exposure is reported whenever the ad image is loaded, so every setData call counts one
        // exposure.
        MonitorReporter.reportExposure(context, info.getMonitors());
    }

    public void updateScale(float nL, float nT) {
        // nL is not used. An nT of 375 gives a scale of 1, so sizes equal the literals in pixels;
        // an nT of 300 gives 0.8, making the root 176 px wide.
        scale = nT / 375;
        layoutAll();

    }

    private void layoutAll() {
        // Root goes first so it becomes visible with its scaled width; the children only change
        // their own params.
        layoutRoot();
        layoutButton();
        layoutTitle();
        layoutAdImage();
        layoutQrImage();
    }


    private void layoutQrImage() {
        // Same width as the root, so the background spans the panel horizontally while its height
        // matches the parent.
        qrParams.width = (int) (220 * scale);
        qrImage.setLayoutParams(qrParams);
    }


    private void layoutRoot() {
        rootParams.width = (int) (220 * scale);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setVisibility(VISIBLE);
    }

    private void layoutTitle() {
        titleParams.height = (int) (50 * scale);
        titleParams.topMargin = (int) (25 * scale);
        // 210 of the 220-unit panel width; gravity from initTitleView centres it, leaving 5 units
        // on each side.
        titleParams.width = (int) (210 * scale);
        titleView.setLayoutParams(titleParams);
    }

    private void layoutAdImage() {
        adParams.width = (int) (110 * scale);
        adParams.height = (int) (110 * scale);
        // The 110-unit image sits at 150 units down, ending at 260, above the button at 300.
        adParams.topMargin = (int) (150 * scale);
        adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        adImage.setLayoutParams(adParams);
    }


    private void layoutButton() {
        claimParams.width = (int) (160 * scale);
        claimParams.height = (int) (40 * scale);
        // At scale 2 the button is 320 by 80 px, starting 600 px down, with its horizontal
        // centring set in initButton.
        claimParams.topMargin = (int) (300 * scale);
        claimButton.setLayoutParams(claimParams);
        claimButton.setVisibility(VISIBLE);
    }


}
