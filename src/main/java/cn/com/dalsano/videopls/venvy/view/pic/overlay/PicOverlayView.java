/*
 * Draws a video overlay tag: a pulsing marker at an anchor point, a WaveLineView line running from
 * it, and a bubble holding a round icon and a one-line title on a rounded, tinted background.
 * setData keeps the element and takes colour, icon URL and action from the first text entry of its
 * card. setLocation then finds the anchor with WedgePositionCalculator, chooses a side, places
 * every part through relayout and starts the reveal. startAnimation queues six delayed messages on
 * stepHandler, which show and start the parts one after another over seven seconds. All margins
 * and sizes are pixels, with fixed dp values converted through DensityUtil.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.a.c.a.c;
import cn.com.a.c.a.j;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.layout.align.Alignment.Direction;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.WaveLineView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PicOverlayView extends FrameLayout implements TagView {

    /**
     * Full-size transparent root that holds the bubble, the marker container and the arc line;
     * each is placed by left/top margins set in relayout.
     */
    private FrameLayout containerView;
    private FrameLayout.LayoutParams containerParams;
    private Context context;

    /**
     * 300dp by 60dp box holding the 240dp-wide title area and the 60dp icon area; relayout pins it
     * to the left or right side according to direction.
     */
    private FrameLayout bubbleContainer;
    private LayoutParams bubbleParams;
    private LayoutParams waveParams;
    private TextView titleView;
    private FrameLayout titleContainer;
    private LayoutParams titleParams;
    private SimpleDraweeView iconView;
    private FrameLayout iconContainer;
    private LayoutParams iconContainerParams;
    private LayoutParams titleTextParams;
    private ImageView iconWave1;
    private ImageView iconWave2;
    private FrameLayout waveContainer;
    private ImageView normalWave;
    private c normalAnimator;
    private ImageView wave1;
    private c wave1Animator;
    private ImageView wave2;
    private c wave2Animator;
    /*popView类型*/
    private int iconType = 8;
    /**
     * Line between marker and bubble; its width and margins are recomputed in each relayout branch
     * and passed to setup.
     */
    private WaveLineView arcView;
    private LayoutParams arcParams;
    private boolean animating = false;//popview动画是否正在进行
    private Direction direction;
    /**
     * Marker position in pixels, set by setLocation; anchorY has already been lifted there, so
     * relayout uses it directly as a top margin.
     */
    private float anchorX = 0;
    private float anchorY = 0;

    private float minMarginY = 0;
    private float maxMarginY = 0;
    private float screenWidth = 0;
    private float screenHeight = 0;
    private float videoWidth = 0;
    private float videoHeight = 0;
    /**
     * Half of the horizontal gap between screen and video, never negative; added to margins so
     * positions measured against the video land right on the screen.
     */
    private float offsetX = 0;
    private float spacing = 0;
    private c iconWave1Animator;
    private c iconWave2Animator;
    /**
     * Set only by setLocation once the anchor lies inside the screen width; relayout does nothing
     * while it is false.
     */
    private boolean ready = false;
    /**
     * Runs the reveal steps queued by startAnimation; built without a Looper argument, so it is
     * bound to the Looper of the thread that constructs the view.
     */
    private Handler stepHandler;

    /**
     * Filled by setData; only the first entry is used, and adItem stays null when the card has no
     * entries, which loadImage allows for.
     */
    private List<ButtonInfo> adList;
    private ButtonInfo adItem;


    /**
     * Field initializers, including the default colours declared further down, run before
     * initViews, so createBackground always has a colour even if setColor is never called.
     */
    public PicOverlayView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Builds the whole view tree once; most children start INVISIBLE and are only revealed by the
     * stepHandler steps.
     */
    public void initViews() {
        containerView = new FrameLayout(context);
        containerParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );

        containerView.setBackgroundColor(Color.parseColor("#00000000"));
        addView(containerView, containerParams);

        bubbleContainer = new FrameLayout(context);
        bubbleParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 300),
                DensityUtil.dip2px(context, 60)
        );
        // Left|Top gravity makes the margins set in relayout act as absolute offsets from the
        // root's top-left corner.
        bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
        containerView.addView(bubbleContainer, bubbleParams);

        titleContainer = new FrameLayout(context);
        titleParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 240),
                DensityUtil.dip2px(context, 60)
        );
        bubbleContainer.addView(titleContainer, titleParams);

        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(14);
        titleView.setMaxEms(15);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(View.INVISIBLE);//默认执行动画时显示
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleTextParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        titleContainer.addView(titleView, titleTextParams);

        iconContainer = new FrameLayout(context);
        iconContainerParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 60),
                DensityUtil.dip2px(context, 60)
        );
        bubbleContainer.addView(iconContainer, iconContainerParams);

        iconWave1 = new ImageView(context);
        iconWave1.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave_second"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 40),
                DensityUtil.dip2px(context, 40));
        // iconWave1 and iconWave2 are the same drawable stacked at the centre behind the icon;
        // they are started 500 ms apart, in steps 4 and 5, so the rings appear in turn.
        iconWave1.setVisibility(View.INVISIBLE);
        iconParams.gravity = Gravity.CENTER;
        iconContainer.addView(iconWave1, iconParams);

        iconWave2 = new ImageView(context);
        iconWave2.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave_second"));
        FrameLayout.LayoutParams iconParams2 = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 40),
                DensityUtil.dip2px(context, 40)
        );
        iconWave2.setVisibility(View.INVISIBLE);
        iconParams2.gravity = Gravity.CENTER;
        iconContainer.addView(iconWave2, iconParams2);

        iconView = new SimpleDraweeView(context);
        iconView.setVisibility(View.INVISIBLE);
        // Picks the placeholder drawable from iconType; loadImage may later replace it with a
        // remote image.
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

        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 40),
                DensityUtil.dip2px(context, 40)
        );
        iconViewParams.gravity = Gravity.CENTER;
        // Added after both ring images so it is drawn on top of them.
        iconContainer.addView(iconView, iconViewParams);

        // 60dp square placed at the anchor by relayout; its three 30dp images are centred in it.
        waveContainer = new FrameLayout(context);
        waveParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 60),
                DensityUtil.dip2px(context, 60)
        );
        containerView.addView(waveContainer, waveParams);

        wave1 = new ImageView(context);
        wave1.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams waveParams1 = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 30),
                DensityUtil.dip2px(context, 30));
        wave1.setVisibility(View.INVISIBLE);
        waveParams1.gravity = Gravity.CENTER;
        waveContainer.addView(wave1, waveParams1);

        wave2 = new ImageView(context);
        wave2.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave"));
        FrameLayout.LayoutParams waveParams2 = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 30),
                DensityUtil.dip2px(context, 30)
        );
        wave2.setVisibility(View.INVISIBLE);
        waveParams2.gravity = Gravity.CENTER;
        waveContainer.addView(wave2, waveParams2);

        // Added last so it is drawn above wave1 and wave2.
        normalWave = new ImageView(context);
        normalWave.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_wave_normal"));
        FrameLayout.LayoutParams waveParams3 = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30)
        );
        normalWave.setVisibility(View.INVISIBLE);
        waveParams3.gravity = Gravity.CENTER;
        waveContainer.addView(normalWave, waveParams3);


        // Built from normalWave's scaleX, scaleY and alpha going from 0 to 1; kept as
        // normalAnimator and started first by startAnimation.
        j normalWaveAnimatorX = j.a(normalWave, "scaleX", 0, 1);
        normalWaveAnimatorX.v(1500);
        j normalWaveAnimatorY = j.a(normalWave, "scaleY", 0, 1);
        normalWaveAnimatorY.v(1500);
        j normalWaveAnimatorZ = j.a(normalWave, "alpha", 0, 1);
        c aniatSet1 = new c();
        aniatSet1.e(normalWaveAnimatorX).f(normalWaveAnimatorY);
        aniatSet1.e(normalWaveAnimatorX).f(normalWaveAnimatorZ);
        this.normalAnimator = aniatSet1;

        // Each call makes a separate instance, so every ring view has its own object and can run
        // on its own schedule.
        wave1Animator = createWaveAnimator(wave1);
        wave2Animator = createWaveAnimator(wave2);

        arcView = new WaveLineView(context);
        arcParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        arcParams.gravity = Gravity.LEFT | Gravity.TOP;
        containerView.addView(arcView, arcParams);

        iconWave1Animator = createWaveAnimator(iconWave1);
        iconWave2Animator = createWaveAnimator(iconWave2);

        // Steps keyed by msg.what as posted by startAnimation; each case only shows views and
        // starts prepared objects, so the order rests entirely on the delays there.
        stepHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        wave1.setVisibility(View.VISIBLE);
                        wave1Animator.start();
                        break;
                    case 2:
                        wave2.setVisibility(View.VISIBLE);
                        wave2Animator.start();
                        break;
                    // Step 3 at 3000 ms: starts the line's own animation and passes normalWave's
                    // alpha from 1 to 0 with the value 1000.
                    case 3: {/*开始扩散*/
                        //这里要把弧线形状做动画
                        arcView.startAnimation();
                        c startWaveAnimator = new c();
                        j animatorZ = j.a(normalWave, "alpha", 1, 0);
                        animatorZ.v(1000);
                        startWaveAnimator.e(animatorZ);
                        startWaveAnimator.start();
                        break; }
                    case 4:
                        // Step 4 at 4500 ms: the icon appears together with its first ring.
                        iconView.setVisibility(View.VISIBLE);
                        iconWave1.setVisibility(View.VISIBLE);
                        iconWave1Animator.start();
                        break;
                    case 5:
                        iconWave2.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        // Start offset is the freshly measured text width, negative for LEFT and
                        // positive otherwise, ending at 0; e.g. a 176 px text gives -200 or +200,
                        // since getTextWidth adds 24.
                        if (direction == Direction.LEFT) {
                            j animatorZ = j.a(titleView, "translationX", -getTextWidth(), 0);
                            animatorZ.v(1000);
                            animatorZ.start();
                        } else {
                            j animatorZ = j.a(titleView, "translationX", +getTextWidth(), 0);
                            animatorZ.v(1000);
                            animatorZ.start();
                        }
                        iconWave2Animator.start();
                        break;
                    case 6:
                        // Step 6 at 7000 ms clears the flag that startAnimation set, marking the
                        // end of the sequence.
                        animating = false;
                        break;
                }
            }
        };

    }

    /**
     * ARGB string; both stroke and fill colours start from it until setColor replaces them.
     */
    protected String defaultColor = "#C8000000";
    protected int strokeColor = Color.parseColor(defaultColor);
    protected int fillColor = Color.parseColor(defaultColor);

    /**
     * Chooses the bubble side by comparing anchorX with half the video width; e.g. videoWidth
     * 1440: anchorX 600 gives LEFT, 720 gives RIGHT. Needs anchorX and videoWidth from setLocation
     * first, and relayout reads the result.
     */
    public void updateDirection() {
        if (anchorX < videoWidth / 2) {
            direction = Direction.LEFT;
        } else {
            direction = Direction.RIGHT;
        }
    }

    /**
     * Places bubble, marker and line for the current direction; each branch mirrors the other,
     * anchoring the icon at the bubble's outer edge and the title 33dp inward from it.
     */
    public void relayout() {
        if (this.ready) {
            if (direction == Direction.LEFT) {
                // LEFT: the bubble starts offsetX from the screen's left edge, so it lines up with
                // the video's left edge.
                bubbleParams.leftMargin = (int) offsetX;
                bubbleParams.topMargin = (int) anchorY;
                bubbleContainer.setLayoutParams(bubbleParams);

                titleParams.leftMargin = DensityUtil.dip2px(context, 33);
                titleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                titleContainer.setLayoutParams(titleParams);
                titleView.setBackgroundDrawable(createBackground());
                // Padding mixes units: the 20dp inner padding is converted, while 25 and 8 are raw
                // pixels.
                titleView.setPadding(DensityUtil.dip2px(context, 20), 8, 25, 8);
                titleTextParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                // Passes translationX with the range 0 to getTextWidth(); step 5 later runs from
                // the signed text width back to 0, measuring the text again at that time.
                j aniamator = j.a(titleView, "translationX", 0, getTextWidth());
                aniamator.start();

                titleView.setLayoutParams(titleTextParams);
                iconContainerParams.gravity = Gravity.LEFT | Gravity.TOP;
                iconContainer.setLayoutParams(iconContainerParams);

                waveParams.leftMargin = (int) anchorX + (int) offsetX;
                waveParams.topMargin = (int) anchorY;
                waveParams.gravity = Gravity.LEFT | Gravity.TOP;
                waveContainer.setLayoutParams(waveParams);

                // Width is anchorX less 30dp; a negative result is flipped to positive and zero
                // becomes 1, so setup never gets a width below 1; e.g. density 2, anchorX 20: 20 -
                // 60 = -40, used as 40.
                int width = (int) anchorX - DensityUtil.dip2px(context, 30);
                if(width < 0){
                    width = width * (- 1);
                }else if(width == 0){
                    width = 1;
                }
                arcParams.width = width;
                arcParams.height = DensityUtil.dip2px(context, 60);
                // Line starts 45dp right of the video's left edge.
                arcParams.leftMargin = DensityUtil.dip2px(context, 45) + (int) offsetX;
                arcParams.topMargin = (int) anchorY;
                arcView.setLayoutParams(arcParams);
                arcView.setup(width, DensityUtil.dip2px(context, 50), direction);

            } else {
                // RIGHT: the 300dp bubble's right edge sits offsetX from the screen's right edge;
                // e.g. density 2, screen 1920, offsetX 240: 1920 - 600 - 240 = 1080.
                bubbleParams.leftMargin = (int) screenWidth - DensityUtil.dip2px(context, 300) - (int) offsetX;
                bubbleParams.topMargin = (int) anchorY;
                bubbleContainer.setLayoutParams(bubbleParams);

                titleParams.rightMargin = DensityUtil.dip2px(context, 33);
                titleParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                titleContainer.setLayoutParams(titleParams);
                titleView.setBackgroundDrawable(createBackground());
                titleView.setPadding(25, 8, DensityUtil.dip2px(context, 20), 8);

                titleTextParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                j aniamator = j.a(titleView, "translationX", 0, getTextWidth());
                aniamator.start();

                titleView.setLayoutParams(titleTextParams);
                iconContainerParams.gravity = Gravity.RIGHT | Gravity.TOP;
                iconContainer.setLayoutParams(iconContainerParams);

                waveParams.leftMargin = (int) anchorX + (int) offsetX;
                waveParams.topMargin = (int) anchorY;
                waveParams.gravity = Gravity.LEFT | Gravity.TOP;
                waveContainer.setLayoutParams(waveParams);

                // Width spans from the marker to the bubble: screen minus anchorX, both offsets
                // and 85dp; e.g. density 2, screen 1920, anchorX 1000, offsetX 240: 920 - 480 -
                // 170 = 270. Sign and zero are handled as in the LEFT branch.
                int width = (int) (screenWidth - anchorX - 2 * offsetX) - DensityUtil.dip2px(context, 85);
                if(width < 0){
                    width = width * (- 1);
                }else if(width == 0){
                    width = 1;
                }
                arcParams.width = width;
                arcParams.height = DensityUtil.dip2px(context, 60);
                // Line starts 35dp right of the anchor, past the marker.
                arcParams.leftMargin = (int) anchorX + DensityUtil.dip2px(context, 35) + (int) offsetX;
                arcParams.topMargin = (int) anchorY;
                arcView.setLayoutParams(arcParams);
                arcView.setup(width, DensityUtil.dip2px(context, 50), direction);

            }
        }
    }

    /**
     * Built from the view's scaleX and scaleY going from 1 to 1.5 with the value 1500, and alpha
     * from 1 to 0 with 2000; each call returns a new instance.
     */
    private c createWaveAnimator(View view) {
        j waveAnimatorX = j.a(view, "scaleX", 1f, 1.5f);
        waveAnimatorX.v(1500);
        j waveAnimatorY = j.a(view, "scaleY", 1f, 1.5f);
        waveAnimatorY.v(1500);
        j waveAnimatorZ = j.a(view, "alpha", 1, 0);
        waveAnimatorZ.v(2000);
        c aniatSet = new c();
        aniatSet.e(waveAnimatorX).f(waveAnimatorY);
        aniatSet.e(waveAnimatorY).f(waveAnimatorZ);
        return aniatSet;
    }

    /**
     * Timeline after the marker starts: 1500 ms wave1, 2000 ms wave2, 3000 ms line and marker
     * fade, 4500 ms icon, 5000 ms title, 7000 ms end. Messages are never removed, so a second call
     * within 7 s interleaves a second set with the first.
     */
    public void startAnimation() {
        animating = true;
        normalWave.setVisibility(View.VISIBLE);
        normalAnimator.start();
        stepHandler.sendEmptyMessageDelayed(1, 1500);
        stepHandler.sendEmptyMessageDelayed(2, 2000);
        stepHandler.sendEmptyMessageDelayed(3, 3000);
        stepHandler.sendEmptyMessageDelayed(4, 3000 + 1500);
        stepHandler.sendEmptyMessageDelayed(5, 3000 + 2000);
        stepHandler.sendEmptyMessageDelayed(6, 3000 + 4000);
    }

    /**
     * Fill is fillColor with corner radius 45 px, then alpha 153 of 255 (about 60%) on the
     * drawable, and a 1 px outline in the same colour.
     */
    public GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(45);
        drawable.setAlpha(153);
        drawable.setStroke(1, fillColor);
        return drawable;
    }

    /**
     * Measures titleView without limits to get its natural single-line width, plus 24 px; the
     * result follows the current text, so setTitle must come before the slides use it.
     */
    private int getTextWidth() {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        titleView.measure(w, h);
        return titleView.getMeasuredWidth() + 24;
    }

    /**
     * Null or empty keeps the current colours; otherwise both take the parsed value, and
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, which then
     * leaves setData.
     */
    public void setColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            strokeColor = Color.parseColor(color);
            fillColor = Color.parseColor(color);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setData(Element element) {
        // Stored before the card check so setLocation can hand it to the calculator even when the
        // element has no card.
        this.adInfo = element;
        if (element.getCard() != null) {
            adList = element.getCard().getTextInfos();
            if (adList != null && !adList.isEmpty()) {
                // Only the first text entry drives colour, icon and action.
                adItem = adList.get(0);
                setColor(adItem.getColor());
                actionInfo = adItem.getEffect();
            }
        }
    }

    @Override
    public void loadImage() {
        // Stays empty when setData found no entry; then nothing is loaded and iconView keeps the
        // drawable chosen in initViews.
        String url = "";
        if (adItem != null) {
            url = adItem.getIcon();
        }
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The literal text "null" is treated like a missing URL.
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            // Circular rounding is set on the Fresco hierarchy before the URI, so the remote image
            // is shown as a circle.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .build();
            iconView.setHierarchy(hierarchy);
            iconView.setImageURI(url);
        }
    }

    private ActionInfo actionInfo;
    private Element adInfo;

    /**
     * Must follow setData, because the calculator reads the stored element; ends by always calling
     * startAnimation.
     */
    @Override
    public void setLocation(int position) {
        WedgePositionCalculator wpc = new WedgePositionCalculator();
        wpc.setData(adInfo);
        wpc.setAutoAdjust(true);
        wpc.setDirection(position);
        wpc.computeLayout(0, 0);
        anchorX = wpc.getX();
        int anchory = wpc.getY();
        // The 30dp lift is half the 60dp height of marker and bubble, so with the lift their
        // centre sits on the computed point; e.g. density 2: anchory 100 gives 40, anchory 50
        // stays 50.
        if (anchory > DensityUtil.dip2px(context, 30)) {
            anchorY = anchory - DensityUtil.dip2px(context, 30);
        } else {
            anchorY = anchory;
        }
        // Screen sides come from UserSession for the given position; screenWidth feeds offsetX,
        // the RIGHT margins and the check below.
        screenWidth = UserSession.getInstance().getScreenSide(position);
        screenHeight = UserSession.getInstance().getOppositeScreenSide(position);
        videoWidth = wpc.getVideoWidth();
        videoHeight = wpc.getVideoHeight();
        // e.g. screen 1920, video 1440 gives 240; a video wider than the screen clamps to 0.
        offsetX = (screenWidth - videoWidth) / 2;
        if (offsetX < 0) {
            offsetX = 0;
        }

        // Layout happens only when the anchor lies left of the screen's right edge; otherwise
        // ready and the old layout stay as they were, yet startAnimation below still runs.
        if (screenWidth > anchorX) {
            updateDirection();
            ready = true;
            relayout();
        }
        startAnimation();
    }

    @Override
    public void setTagClickListener(View.OnClickListener listener) {
        // Same listener on icon and title, so tapping either part of the bubble triggers it.
        iconView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
    }

}
