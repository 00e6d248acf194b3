/*
 * Draws a pulsing marker at a point on the video with a rounded title bubble beside it, and
 * reveals them in timed stages. The constructor builds a fixed view tree. Inside a transparent
 * root sit a 300x60dp bubble, which holds the title and an icon holder with two inner wave rings
 * plus the icon, and a separate 60x60dp container with two outer wave rings. setData supplies the
 * element and the first text info's colour and icon. setLocation then places the bubble and rings
 * and starts the handler sequence that shows them. The anchor, offset and side fields written by
 * setLocation are read later by applyLayout and by the handler.
 */
package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.anim.animator.AnimatorGroup;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.layout.align.Alignment.Direction;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PicTagView extends FrameLayout implements TagView {

    private Context context;
    private FrameLayout rootLayout;
    private FrameLayout.LayoutParams rootParams;
    /**
     * Both colours start from this value, and setColor replaces them together.
     */
    protected String defaultColor = "#C8000000";
    protected int strokeColor = Color.parseColor(defaultColor);
    protected int fillColor = Color.parseColor(defaultColor);
    private SimpleDraweeView iconView;
    /**
     * Selects the built-in drawable that initViews puts on the icon. With 8 it is the ad icon,
     * which a URL from loadImage can later replace.
     */
    private int iconType = 8;
    /**
     * Written only by updateSide. If setLocation skipped layout, this stays null and the handler's
     * case 5 takes its right-side branch.
     */
    private Direction side;
    private Element adData;
    private List<ButtonInfo> tagList;
    private ButtonInfo tagItem;
    private ActionInfo tagLink;
    /**
     * True from startAnimations until message 6 arrives, 7000 ms later.
     */
    private boolean animating = false;
    /**
     * Pixel position from WedgePositionCalculator. anchorY is then raised by 30dp when there is
     * room.
     */
    private float anchorX = 0, anchorY = 0;
    private float spareX = 0, spareY = 0;
    private float screenWidth = 0, screenHeight = 0;
    private float videoWidth = 0, videoHeight = 0;
    /**
     * Horizontal gap between the screen edge and the centred video, never negative.
     */
    private float offsetLeft = 0, spareOffset = 0;
    /**
     * Set once setLocation finds the anchor inside the screen width. applyLayout does nothing
     * until then.
     */
    private boolean positioned = false;
    private FrameLayout.LayoutParams waveParams;
    private FrameLayout waveContainer;
    private FrameLayout.LayoutParams bubbleParams;
    private FrameLayout bubbleLayout;
    private FrameLayout.LayoutParams iconHolderParams;
    private FrameLayout iconHolder;
    private FrameLayout.LayoutParams textHolderParams;
    private FrameLayout textHolder;
    private FrameLayout.LayoutParams textParams;
    private TextView titleView;
    private ImageView innerWave1;
    private ImageView innerWave2;
    private ImageView outerWave1;
    private ImageView outerWave2;
    private AnimatorGroup outerAnim1;
    private AnimatorGroup outerAnim2;
    private AnimatorGroup innerAnim1;
    private AnimatorGroup innerAnim2;

    public PicTagView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Every wave, the icon and the title start INVISIBLE, so only the handler sequence reveals
     * them. The four wave animators are built once at the end and reused.
     */
    public void initViews() {
        rootLayout = new FrameLayout(context);
        rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        addView(rootLayout, rootParams);

        bubbleLayout = new FrameLayout(context);
        // The 300dp width is subtracted again in applyLayout's right branch to line the bubble up
        // against the video's right edge.
        bubbleParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 60));
        bubbleParams.gravity = Gravity.TOP | Gravity.LEFT;
        rootLayout.addView(bubbleLayout, bubbleParams);

        textHolder = new FrameLayout(context);
        textHolderParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 240), DensityUtil.dip2px(context, 60));
        bubbleLayout.addView(textHolder, textHolderParams);

        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(14);
        // Single line, a 15-em cap and an end ellipsis together bound the title width, which
        // getTextWidth then measures.
        titleView.setMaxEms(15);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(View.INVISIBLE);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));

        textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textHolder.addView(titleView, textParams);
        iconHolder = new FrameLayout(context);

        iconHolderParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
        bubbleLayout.addView(iconHolder, iconHolderParams);

        innerWave1 = new ImageView(context);
        innerWave1.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        // Each ring is 30dp and centred in the 60dp holder. createAnimator scales rings to 2x, so
        // a ring grows to exactly fill the holder: 30dp * 2 = 60dp.
        FrameLayout.LayoutParams innerWaveParames = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
        innerWave1.setVisibility(View.INVISIBLE);
        innerWaveParames.gravity = Gravity.CENTER;
        iconHolder.addView(innerWave1, innerWaveParames);

        innerWave2 = new ImageView(context);
        innerWave2.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams innerWaveParames2 = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
        innerWave2.setVisibility(View.INVISIBLE);
        innerWaveParames2.gravity = Gravity.CENTER;
        iconHolder.addView(innerWave2, innerWaveParames2);

        // Added after the inner waves, so the icon draws above them: FrameLayout draws children in
        // insertion order.
        iconView = new SimpleDraweeView(context);
        iconView.setVisibility(INVISIBLE);
        if (iconType == 8) {
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_ad"));
        } else if (iconType == 1) {
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_baike"));
        } else if (iconType == 101) {
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_figure"));
        } else if (iconType == 102) {
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_site"));
        } else if (iconType == 103) {
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_googs"));
        }

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
        iconParams.gravity = Gravity.CENTER;
        iconHolder.addView(iconView, iconParams);

        // Sits directly under the root, not inside the bubble, so applyLayout can place the outer
        // rings at the anchor on their own.
        waveContainer = new FrameLayout(context);
        waveParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
        rootLayout.addView(waveContainer, waveParams);

        outerWave1 = new ImageView(context);
        outerWave1.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams outerWaveParames = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
        outerWave1.setVisibility(View.INVISIBLE);
        outerWaveParames.gravity = Gravity.CENTER;
        waveContainer.addView(outerWave1, outerWaveParames);
        outerWave2 = new ImageView(context);
        outerWave2.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams outerWaveParames2 = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
        outerWave2.setVisibility(View.INVISIBLE);
        outerWaveParames2.gravity = Gravity.CENTER;
        waveContainer.addView(outerWave2, outerWaveParames2);
        outerAnim1 = createAnimator(outerWave1);
        outerAnim2 = createAnimator(outerWave2);
        innerAnim1 = createAnimator(innerWave1);
        innerAnim2 = createAnimator(innerWave2);

    }

    @Override
    public void setLocation(int location) {
        // The calculator reads adData, so setData must run before this method.
        WedgePositionCalculator wpc = new WedgePositionCalculator();
        wpc.setData(adData);
        wpc.setDirection(location);
        wpc.computeLayout(0, 0);
        anchorX = wpc.getX();
        anchorY = wpc.getY();
        // 30dp is half the 60dp wave container, so using the raised value as its top margin
        // centres the rings vertically on the original point. For example, at 3x density 30dp is
        // 90px: an anchorY of 200 becomes 110, while 80 stays 80 and so never goes negative.
        if (anchorY > DensityUtil.dip2px(context, 30)) {
            anchorY = anchorY - DensityUtil.dip2px(context, 30);
        }
        screenWidth = UserSession.getInstance().getScreenSide(location);
        screenHeight = UserSession.getInstance().getOppositeScreenSide(location);
        videoWidth = wpc.getVideoWidth();
        videoHeight = wpc.getVideoHeight();
        // Example: a 1920px screen with a 1440px-wide video gives 240. A video wider than the
        // screen clamps this to 0.
        offsetLeft = (screenWidth - videoWidth) / 2;
        if (offsetLeft < 0) {
            offsetLeft = 0;
        }
        // When the anchor lies beyond the screen width, the views keep their initial params. The
        // animations below start either way.
        if (screenWidth > anchorX) {
            updateSide();
            positioned = true;
            applyLayout();
        }
        startAnimations();
    }

    public void updateSide() {
        // anchorX is compared against half the video width, because applyLayout treats it as
        // measured from the video's left edge by adding offsetLeft. Example: video 1440, anchorX
        // 500 < 720 gives LEFT, so the title extends rightward from the video's left edge.
        if (anchorX < videoWidth / 2) {
            side = Direction.LEFT;
        } else {
            side = Direction.RIGHT;
        }
    }

    /**
     * Reuses the LayoutParams objects created in initViews and reassigns them, so each child picks
     * up the new margins and gravity.
     */
    public void applyLayout() {
        if (positioned) {
            if (side == Direction.LEFT) {
                bubbleParams.leftMargin = (int) offsetLeft;
                bubbleParams.topMargin = (int) anchorY;
                bubbleLayout.setLayoutParams(bubbleParams);

                // The 33dp margin lets the text holder overlap the 60dp icon holder. The title's
                // 20dp left padding then keeps the text clear of the icon.
                textHolderParams.leftMargin = DensityUtil.dip2px(context, 33);
                textHolderParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                textHolder.setLayoutParams(textHolderParams);

                titleView.setBackgroundDrawable(createBackground());
                titleView.setPadding(DensityUtil.dip2px(context, 20), 8, 25, 8);

                textParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                // Shifts the title by its measured width while it is still hidden. Handler case 5
                // later animates translationX back to 0.
                PropertyAnimator.ofFloat(titleView, "translationX", new float[]{0f, getTextWidth()}).start();
                titleView.setLayoutParams(textParams);

                iconHolderParams.gravity = Gravity.TOP | Gravity.LEFT;
                iconHolder.setLayoutParams(iconHolderParams);

                waveParams.leftMargin = (int) anchorX + (int) offsetLeft;
                waveParams.topMargin = (int) anchorY;
                waveParams.gravity = Gravity.TOP | Gravity.LEFT;
                waveContainer.setLayoutParams(waveParams);

            } else {
                // Example: screen 1920, 300dp = 900px, offsetLeft 240 gives 780. The bubble spans
                // 780 to 1680, and 1680 is the video's right edge (1920 - 240).
                bubbleParams.leftMargin = (int) screenWidth - DensityUtil.dip2px(context, 300) - (int) offsetLeft;
                bubbleParams.topMargin = (int) anchorY;
                bubbleLayout.setLayoutParams(bubbleParams);

                textHolderParams.rightMargin = DensityUtil.dip2px(context, 33);
                textHolderParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                textHolder.setLayoutParams(textHolderParams);

                titleView.setBackgroundDrawable(createBackground());
                titleView.setPadding(25, 8, DensityUtil.dip2px(context, 20), 8);

                textParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                PropertyAnimator.ofFloat(titleView, "translationX", new float[]{0f, getTextWidth()}).start();
                titleView.setLayoutParams(textParams);

                iconHolderParams.gravity = Gravity.TOP | Gravity.RIGHT;
                iconHolder.setLayoutParams(iconHolderParams);

                // The rings are placed the same way on both sides: at the anchor shifted by the
                // letterbox offset.
                waveParams.leftMargin = (int) anchorX + (int) offsetLeft;
                waveParams.topMargin = (int) anchorY;
                waveParams.gravity = Gravity.TOP | Gravity.LEFT;
                waveContainer.setLayoutParams(waveParams);
            }
        }

    }

    /**
     * All three animators start together. The ring doubles in size over 1500 ms and keeps fading
     * until 2000 ms, so it finishes transparent 500 ms after it stops growing.
     */
    private AnimatorGroup createAnimator(View view) {
        PropertyAnimator scalex = PropertyAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 2.0f});
        scalex.setDuration(1500);
        PropertyAnimator scaley = PropertyAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 2.0f});
        scaley.setDuration(1500);
        PropertyAnimator alpha = PropertyAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        alpha.setDuration(2000);

        AnimatorGroup set = new AnimatorGroup();
        set.play(scalex).with(scaley);
        set.play(scaley).with(alpha);
        return set;
    }

    // Staged reveal: the waves pulse one after another, then the icon and title appear
    public void startAnimations() {
        // The delays count from this call: outer rings at 500 and 1000 ms, inner rings at 2500 and
        // 3000 ms, icon and title at 5000 ms, and the end flag at 7000 ms.
        animating = true;
        animHandler.sendEmptyMessageDelayed(1, 500);
        animHandler.sendEmptyMessageDelayed(2, 1000);
        animHandler.sendEmptyMessageDelayed(3, 2500);
        animHandler.sendEmptyMessageDelayed(4, 3000);
        animHandler.sendEmptyMessageDelayed(5, 5000);
        animHandler.sendEmptyMessageDelayed(6, 7000);
    }

    /**
     * Created without a Looper argument, so messages run on the thread that constructed the view.
     * That thread is where all these view updates happen.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    outerWave1.setVisibility(View.VISIBLE);
                    outerAnim1.start();
                    break;
                case 2:
                    outerWave2.setVisibility(View.VISIBLE);
                    outerAnim2.start();
                    break;
                case 3:
                    innerWave1.setVisibility(View.VISIBLE);
                    innerAnim1.start();
                    break;
                case 4:
                    innerWave2.setVisibility(View.VISIBLE);
                    innerAnim2.start();
                    break;
                case 5:
                    iconView.setVisibility(VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    // Slides the title in from the side facing away from the anchor, over 1000 ms.
                    // The start offset is minus or plus the current measured width.
                    if (side == Direction.LEFT) {
                        PropertyAnimator translateX = PropertyAnimator.ofFloat(titleView, "translationX", new float[]{-getTextWidth(), 0f});
                        translateX.setDuration(1000);
                        translateX.start();
                    } else {
                        PropertyAnimator translateX = PropertyAnimator.ofFloat(titleView, "translationX", new float[]{getTextWidth(), 0f});
                        translateX.setDuration(1000);
                        translateX.start();
                    }
                    break;
                case 6:
                    animating = false;
                    break;
            }
        }
    };


    /**
     * A new drawable is made on each call, with 45px corners, alpha 0x99 out of 255, and a 1px
     * stroke in the fill colour.
     */
    public GradientDrawable createBackground() {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(fillColor);
        bgDrawable.setCornerRadius(45);
        bgDrawable.setAlpha(0x99);
        bgDrawable.setStroke(1, fillColor);
        return bgDrawable;
    }

    /**
     * The UNSPECIFIED specs measure the title's natural width including its padding, ignoring any
     * parent limit, and 24px is added. The result depends on the current text, so setTitle should
     * come first.
     */
    private int getTextWidth() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleView.measure(w, h);
        int width = titleView.getMeasuredWidth() + 24;
        return width;
    }

    /**
     * Null or empty input keeps the current colours. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            strokeColor = Color.parseColor(color);
            fillColor = Color.parseColor(color);
        }
    }

    @Override
    public void loadImage() {
        // Stays empty when setData found no text info, in which case the built-in icon is kept.
        String tagIcon = "";
        if (tagItem != null) {
            tagIcon = tagItem.getIcon();
        }
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The literal text "null" is treated as no icon. Otherwise a circular rounding hierarchy
        // is installed before the URI loads.
        if (!TextUtils.isEmpty(tagIcon) && !tagIcon.equals("null")) {
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .build();
            iconView.setHierarchy(hierarchy);
            iconView.setImageURI(tagIcon);
        }
    }

    @Override
    public void setData(Element adData) {
        this.adData = adData;
        // adData is dereferenced here, so it must not be null. Only the first text info in the
        // card is used, for colour, icon and effect.
        if (adData.getCard() != null) {
            tagList = adData.getCard().getTextInfos();

            if (tagList != null && !tagList.isEmpty()) {
                tagItem = tagList.get(0);
                setColor(tagItem.getColor());
                tagLink = tagItem.getEffect();
            }

        }

    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTagClickListener(OnClickListener onClickListener) {
        // The icon and title share one listener. The wave rings get none.
        iconView.setOnClickListener(onClickListener);
        titleView.setOnClickListener(onClickListener);
    }
}
