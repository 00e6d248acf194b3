/*
 * Draws one circular avatar item for a like/dislike panel and switches it between a collapsed size
 * and an enlarged size. An avatar click calls expand() or collapse(). Each of these starts a
 * property animator that drives setBig or setSmall with a scale percent, and the apply* methods
 * then resize the root, avatar, background and both icons from sizes that computeSizes works out
 * once. In the enlarged state, an icon click raises the local praise or blame count, plays a scale
 * pulse and a flying overlay, and sends the vote through PraiseRequest. The option model, mission
 * id and multiple must be set before any icon is clicked.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.util.ShapeFactory;
import cn.com.dalsano.videopls.venvy.model.PraiseNum;
import cn.com.dalsano.videopls.venvy.model.VideoItemModel;
import cn.com.dalsano.videopls.venvy.session.PraiseRequest;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class PraiseItemView extends FrameLayout {

    /**
     * The two scale factors are set in computeSizes. Their product is about 1 (0.35643566 ×
     * 2.8055556 ≈ 1.0), so a grow followed by a shrink ends at about the starting pixel sizes.
     */
    private float smallScale = 0;
    private float bigScale = 0;
    /**
     * Items start collapsed. The avatar click handler reads this flag to choose between expand and
     * collapse, and expand and collapse are the only places that change it.
     */
    private boolean collapsed = true;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * These sizes are filled by computeSizes. They stay 0 until it runs, which is after the child
     * views have been built.
     */
    private int baseRootSize = 0;
    private int baseAvatarSize = 0;
    private int baseBackgroundWidth = 0;
    private int smallBackgroundHeight = 0;
    private int smallIconSize = 0;
    private int bigRootSize = 0;
    private int bigAvatarSize = 0;
    private int backgroundWidthBase = 0;
    private int backgroundHeightBase = 0;
    private int baseIconSize = 0;

    private Context context;
    private ScaleAnimation scaleAnimation;
    /**
     * Text colour for the count after a blame click. A praise click sets the text to white
     * instead.
     */
    private int praiseColor = Color.parseColor("#EA9A63");
    private String missionId;
    private int multiple;
    private FrameLayout.LayoutParams backgroundParams;
    private FrameLayout.LayoutParams numberParams;
    private OnToBigListener toBigListener;
    private OnToSmallListener toSmallListener;
    private TranslateAnimation shakeAnimation;
    private int praiseNum = 0;
    private int blameNum = 0;
    private FrameLayout.LayoutParams praiseIconParams;
    private FrameLayout.LayoutParams blameIconParams;
    private FrameLayout.LayoutParams avatarParams;
    private VideoItemModel praiseOptionBean;
    /**
     * This flag records whether the last vote was praise (true) or blame (false). It decides which
     * count is shown and the selected state of the background.
     */
    private boolean praised = true;
    /**
     * Copied from the option model. It picks the fly direction and, at the end of growing, whether
     * both icons or only the praise icon are shown.
     */
    private boolean rightAligned;

    private TextView numberText;
    private View backgroundView;
    private OnHeadClickListener clickHeadImgListener;
    private ImageView praiseIcon;
    private ImageView blameIcon;

    private PropertyAnimator shrinkAnimator;
    private PropertyAnimator growAnimator;
    private SimpleDraweeView avatarView;

    /**
     * The order of these calls matters. The root params must exist before computeSizes reads their
     * width, the avatar params from initViews must exist before computeSizes reads them, and the
     * animators need the scale factors. Because initViews runs before computeSizes, the background
     * and icon params are created with width and height 0. They get real sizes only when the big
     * or small layout is applied.
     */
    public PraiseItemView(Context context) {
        super(context);
        this.context = context;
        setClipChildren(false);
        initRootLayout();
        initViews();
        computeSizes();
        initShrinkAnimator();
        initGrowAnimator();
    }

    /**
     * This only updates when the item is expanded. A collapsed item keeps its earlier counts and
     * leaves the number text alone.
     */
    protected void setPraiseNumBean(PraiseNum praiseNumBean) {
        if (!collapsed) {
            praiseNum = praiseNumBean.getPraise();
            blameNum = praiseNumBean.getBlame();
            numberText.setVisibility(VISIBLE);
            numberText.setText(praiseNum + "");
        }
    }

    /**
     * Unlike setPraiseNumBean, this updates the counts whatever the collapsed state. It shows the
     * praise count or the blame count according to the last vote.
     */
    protected void updateCounts(PraiseNum praiseNumBean) {
        blameNum = praiseNumBean.getBlame();
        praiseNum = praiseNumBean.getPraise();
        if (praised) {
            numberText.setText(praiseNum + "");
        } else {
            numberText.setText(blameNum + "");
        }
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * This must be called before any click. The click handlers call getIndex on this model, and
     * the fly direction and icon layout depend on isRightAligned.
     */
    public void setMissionPraiseOptionBean(VideoItemModel praiseOptionBean) {
        this.praiseOptionBean = praiseOptionBean;
        this.rightAligned = praiseOptionBean.isRightAligned();
        loadAvatar();
    }

    /**
     * Builds a Fresco controller for the option picture with animated images set to autoplay, and
     * attaches it to the avatar.
     */
    private void loadAvatar() {
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco
                .newDraweeControllerBuilder().setUri(praiseOptionBean.getPic())
                .setAutoPlayAnimations(true);
        AbstractDraweeController build = controller.build();
        avatarView.setController(build);
    }

    /**
     * At density 1 (1dp = 1px), this gives a root of 46 growing to (int)(46×2.8055556)=129, an
     * avatar of 36 growing to 101, a small background of (int)(103×0.356)=36 by
     * (int)(36×0.356)=12, and small icons of (int)(33×0.356)=11.
     */
    private void computeSizes() {
        smallScale = 0.35643566F;
        bigScale = 2.8055556F;
        baseRootSize = layoutParams.width;
        baseAvatarSize = (int) avatarParams.width;
        // The big sizes are the targets that applySmallLayout scales down from. applyBigLayout
        // scales up from the base sizes instead.
        bigRootSize = (int) (baseRootSize * bigScale);
        bigAvatarSize = (int) (baseAvatarSize * bigScale);
        backgroundHeightBase = DensityUtil.dip2px(context, 36);
        backgroundWidthBase = DensityUtil.dip2px(context, 103);
        smallBackgroundHeight = (int) (backgroundHeightBase * smallScale);
        baseBackgroundWidth = (int) (backgroundWidthBase * smallScale);
        baseIconSize = DensityUtil.dip2px(context, 33);
        smallIconSize = (int) (baseIconSize * smallScale);
    }

    protected void initViews() {
        initAvatar();
        initBackground();
        initNumberText();
        initPraiseIcon();
        initBlameIcon();
    }

    /**
     * The root starts as a 46dp square centred in a LinearLayout parent. computeSizes later reads
     * this width as the base root size.
     */
    private void initRootLayout() {
        int size = DensityUtil.dip2px(context, 46);
        layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }

    /**
     * The count text starts invisible. It only appears when the item expands or a vote is cast.
     */
    private void initNumberText() {
        numberText = new TextView(context);
        numberText.setTextSize(14);
        numberText.setSingleLine(true);
        numberText.setGravity(Gravity.CENTER);
        numberText.setVisibility(View.INVISIBLE);
        int width = DensityUtil.dip2px(context, 65);
        numberParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // A 90dp top margin puts the text below the avatar inside the enlarged root, which is
        // about 129dp at scale 2.8055556.
        numberParams.topMargin = DensityUtil.dip2px(context, 90);
        numberParams.gravity = Gravity.CENTER_HORIZONTAL;
        numberText.setLayoutParams(numberParams);
        addView(numberText);
    }

    protected void setText(String s) {
        numberText.setText(s);
    }

    /**
     * The background strip sits behind the icons at the bottom centre. It stays invisible until
     * growing finishes, and applySmallLayout sets it to GONE again.
     */
    private void initBackground() {
        backgroundView = new View(context);
        backgroundParams = new FrameLayout.LayoutParams(baseBackgroundWidth,
                smallBackgroundHeight);
        int margin = DensityUtil.dip2px(context, 1);
        backgroundParams.leftMargin = margin;
        backgroundParams.rightMargin = margin;
        backgroundParams.topMargin = margin;
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        backgroundView.setLayoutParams(backgroundParams);
        backgroundView.setEnabled(true);
        // The selector is a StateListDrawable, so the setSelected calls in praise, blame and
        // expand switch which of the two drawables is shown.
        backgroundView.setBackgroundDrawable(getSelector());
        backgroundView.setVisibility(View.INVISIBLE);
        addView(backgroundView);
    }

    private StateListDrawable getSelector() {
        int selectedBg = ResourceUtils.getDrawableId(context, "venvy_live_praise_one_bg");
        int unselectedBg = ResourceUtils.getDrawableId(context, "venvy_live_praise_two_bg");
        StateListDrawable selector = ShapeFactory.createStateListAlt(context, selectedBg, unselectedBg);
        return selector;
    }

    /**
     * The praise icon starts invisible at the bottom right. It is shown at the end of growing and
     * set to GONE on every shrink frame.
     */
    private void initPraiseIcon() {
        int image = ResourceUtils.getDrawableId(context,
                "venvy_live_praise_icon");
        praiseIcon = new ImageView(context);
        praiseIcon.setClickable(true);
        praiseIcon.setImageResource(image);
        praiseIconParams = new FrameLayout.LayoutParams(smallIconSize, smallIconSize);
        praiseIconParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        praiseIconParams.bottomMargin = DensityUtil.dip2px(context, 2);
        praiseIcon.setLayoutParams(praiseIconParams);
        praiseIcon.setVisibility(View.INVISIBLE);
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        addView(praiseIcon);
    }

    /**
     * Any exception in this sequence is swallowed. If a step fails, such as a null option model,
     * the later steps and the request are skipped without an error.
     */
    private void praise() {
        try {
            // The pulse animation is created on first use and shared by both icons.
            if (scaleAnimation == null) {
                initScaleAnimation();
            }
            praiseIcon.startAnimation(scaleAnimation);
            showPraiseFly();
            // Marking the vote as praise before updating the text keeps expand() and updateCounts
            // showing the praise count afterwards.
            praised = true;
            backgroundView.setSelected(true);
            numberText.setVisibility(VISIBLE);
            numberText.setTextColor(Color.WHITE);
            praiseNum++;
            numberText.setText(praiseNum + "");
            // This submits one praise vote for this option index under the mission, with the
            // configured multiple.
            PraiseRequest.submitMission(missionId, "Praise", multiple, "praise",
                    praiseOptionBean.getIndex());
        } catch (Exception e) {
        }
    }

    /**
     * Adds a temporary PraiseFlyView overlay and removes it when its animation ends. The avatar
     * cannot be clicked while the fly is running.
     */
    private void showPraiseFly() {
        PraiseFlyView flyView = new PraiseFlyView(context);
        // The fly direction is 0 for right-aligned items and 1 otherwise, matching the gravity
        // chosen below.
        flyView.setDirection(rightAligned ? 0 : 1);
        avatarView.setClickable(false);
        int flyWidth = DensityUtil.dip2px(context, 26);
        int flyHeight = DensityUtil.dip2px(context, 23);
        LayoutParams layoutParams = new LayoutParams(flyWidth, flyHeight);
        if (rightAligned) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        }
        // At bigScale, 6dp × 2.8055556 ≈ 16.8dp, so the fly starts above the enlarged bottom edge.
        int bottomMarin = (int) (DensityUtil.dip2px(context, 6) * bigScale);
        layoutParams.bottomMargin = bottomMarin;
        flyView.setFlyLayoutParams(layoutParams).setParentSize(getWidth(), getHeight())
                .setAnimationListener(new PraiseFlyView.AnimationListener() {

            @Override
            public void onAnimationEnd(View view) {
                avatarView.setClickable(true);
                removeView(view);
            }
        });
        addView(flyView);
        flyView.startFly();
    }

    /**
     * Stops fly overlays, the shake and both size animators. The try block ignores failures such
     * as a shake animation that was never created.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            clearPraiseFlies();
            clearBlameFlies();
            shakeAnimation.cancel();
            shrinkAnimator.cancel();
            growAnimator.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * The blame icon mirrors the praise icon at the bottom left and calls blame() when clicked.
     */
    private void initBlameIcon() {
        int unpraiseIcon = ResourceUtils.getDrawableId(context,
                "venvy_live_unpraise_icon");
        blameIcon = new ImageView(context);
        blameIcon.setClickable(true);
        blameIcon.setImageResource(unpraiseIcon);
        blameIconParams = new FrameLayout.LayoutParams(smallIconSize,
                smallIconSize);
        blameIconParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        blameIconParams.bottomMargin = DensityUtil.dip2px(context, 2);
        blameIcon.setLayoutParams(blameIconParams);
        blameIcon.setVisibility(View.INVISIBLE);
        blameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blame();
            }
        });
        addView(blameIcon);
    }

    /**
     * Used when a list has one item, so that item can never be collapsed or trigger the list
     * callbacks.
     */
    protected void disableAvatarClick() {
        avatarView.setClickable(false);
        avatarView.setOnClickListener(null);
    }

    /**
     * A 100ms pulse from 1× to 1.14× around the centre. Because fillAfter is false, the icon
     * returns to normal size when the pulse ends.
     */
    private void initScaleAnimation() {
        float start = 1f;
        float end = 1.14f;
        scaleAnimation = new ScaleAnimation(start, end, start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(false);
    }

    /**
     * This mirrors praise(). It uses the accent colour, clears the selected state of the
     * background, raises the blame count and submits a "blame" vote. Any exception is swallowed in
     * the same way.
     */
    private void blame() {
        try {
            if (scaleAnimation == null) {
                initScaleAnimation();
            }
            blameIcon.startAnimation(scaleAnimation);
            showBlameFly();
            numberText.setVisibility(View.VISIBLE);
            numberText.setTextColor(praiseColor);
            praised = false;
            blameNum++;
            numberText.setText(blameNum + "");
            backgroundView.setSelected(false);
            PraiseRequest.submitMission(missionId, "Praise", multiple, "blame",
                    praiseOptionBean.getIndex());
        } catch (Exception e) {
        }
    }

    /**
     * Plays a HitFaceView overlay. When it signals a hit, the avatar shakes; when the overlay
     * ends, it is removed and the avatar can be clicked again.
     */
    private void showBlameFly() {
        avatarView.setClickable(false);
        HitFaceView flyView = new HitFaceView(context);
        flyView.setShitAnimationListener(new HitFaceView.AnimationListener() {
            @Override
            public void onAnimationEnd(View view) {
                avatarView.setClickable(true);
                removeView(view);
            }
        });
        flyView.setHitFaceListener(new HitFaceView.HitFaceListener() {
            @Override
            public void onHitFace() {
                if (shakeAnimation == null) {
                    initShakeAnimation();
                }
                // Clearing first makes a repeated hit restart the shake from the beginning,
                // instead of running on top of an earlier one.
                avatarView.clearAnimation();
                avatarView.startAnimation(shakeAnimation);

            }
        });
        addView(flyView);
        flyView.startAnimation();
    }

    /**
     * This scales down from the big root size. With percent = smallScale, round(129×0.35643566)=46
     * at density 1, which brings back the original root size.
     */
    private void applySmallRootSize(final float percent) {
        int smallRootSize = Math.round(bigRootSize * percent);
        this.layoutParams.width = smallRootSize;
        this.layoutParams.height = smallRootSize;
        this.setLayoutParams(this.layoutParams);
    }

    /**
     * Scales down from the big avatar size and removes the 3dp top margin that applyBigAvatarSize
     * adds.
     */
    private void applySmallAvatarSize(float percent) {
        int smallAvatarSize = (int) (bigAvatarSize * percent);
        avatarParams.width = smallAvatarSize;
        avatarParams.height = smallAvatarSize;
        avatarParams.topMargin = 0;
        avatarView.setLayoutParams(avatarParams);
    }

    /**
     * Both icons share one size and one bottom margin, both scaled from the 33dp base. At percent
     * 0.356 this gives an 11px icon with a (int)(5×0.356)=1px margin at density 1.
     */
    private void applySmallIconSize(float percent) {
        int smallIconSize = (int) (baseIconSize * percent);
        // 差评图标尺寸和位置变化
        blameIconParams.width = smallIconSize;
        blameIconParams.height = smallIconSize;
        int bottomMargin = (int) (DensityUtil.dip2px(context, 5) * percent);
        blameIconParams.bottomMargin = bottomMargin;
        blameIcon.setLayoutParams(blameIconParams);
        // 好评图标尺寸位置变化
        praiseIconParams.width = smallIconSize;
        praiseIconParams.height = smallIconSize;
        praiseIconParams.bottomMargin = bottomMargin;
        praiseIcon.setLayoutParams(praiseIconParams);
    }

    /**
     * Scales the 103×36dp base background by percent, and applies the same scaled 5dp margin to
     * the left, right and top.
     */
    private void applySmallBackgroundSize(float percent) {
        int smallWidth = (int) (backgroundWidthBase * percent);
        int smallHeight = (int) (backgroundHeightBase * percent);
        backgroundParams.width = smallWidth;
        backgroundParams.height = smallHeight;
        int margins = (int) (DensityUtil.dip2px(context, 5) * percent);
        backgroundParams.leftMargin = margins;
        backgroundParams.rightMargin = margins;
        backgroundParams.topMargin = margins;
        backgroundView.setLayoutParams(backgroundParams);
    }

    private void clearPraiseFlies() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof PraiseFlyView) {
                PraiseFlyView fly = (PraiseFlyView) child;
                fly.clearAnimation();
                i--;
            }
        }
    }

    /**
     * Clears and removes each HitFaceView overlay. Stepping i back after a removal rechecks the
     * slot that the next child has shifted into.
     */
    private void clearBlameFlies() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof HitFaceView) {
                HitFaceView fly = (HitFaceView) child;
                fly.clearAnimation();
                this.removeView(fly);
                i--;
            }
        }
    }

    /**
     * The shake moves the avatar 5% of its width right and 3% of its height up. Over 60ms,
     * CycleInterpolator(1) runs one sine cycle out, through the opposite side and back.
     */
    private void initShakeAnimation() {
        shakeAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.05f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.03f);
        shakeAnimation.setDuration(60);
        shakeAnimation.setInterpolator(new CycleInterpolator(1));
    }

    /**
     * Called on each frame of the shrink animation. Besides resizing, every frame removes the
     * blame overlays, cancels the shake, and sets the background and icons to GONE, so they stay
     * hidden until the next grow ends.
     */
    public void applySmallLayout(float percent) {
        applySmallRootSize(percent);
        applySmallAvatarSize(percent);
        applySmallIconSize(percent);
        applySmallBackgroundSize(percent);
        clearPraiseFlies();
        clearBlameFlies();
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        backgroundView.setVisibility(GONE);
        praiseIcon.setVisibility(GONE);
        blameIcon.setVisibility(GONE);
    }

    /**
     * Called on each frame of the grow animation. It scales up from the base (collapsed) sizes, so
     * at bigScale the 46px root becomes 129px at density 1.
     */
    private void applyBigLayout(float percent) {
        applyBigRootSize(percent);
        applyBigAvatarSize(percent);
        applyBigIconSize(percent);
        applyBigBackgroundSize(percent);
    }

    private void applyBigRootSize(final float percent) {
        int rootSize = Math.round(baseRootSize * percent);
        this.layoutParams.width = rootSize;
        this.layoutParams.height = rootSize;
        this.setLayoutParams(this.layoutParams);
    }

    /**
     * Scales the small background (36×12 at density 1) up, to (int)(36×2.8055556)=101 by
     * (int)(12×2.8055556)=33 at bigScale.
     */
    private void applyBigBackgroundSize(float percent) {
        int smallWidth = (int) (baseBackgroundWidth * percent);
        int smallHeight = (int) (smallBackgroundHeight * percent);
        backgroundParams.width = smallWidth;
        backgroundParams.height = smallHeight;
        int margin = (int) (DensityUtil.dip2px(context, 1) * percent);
        backgroundParams.leftMargin = margin;
        backgroundParams.rightMargin = margin;
        margin = (int) (DensityUtil.dip2px(context, 4) * percent);
        backgroundParams.bottomMargin = margin;
        backgroundView.setLayoutParams(backgroundParams);
    }

    private void applyBigAvatarSize(float percent) {
        int smallAvatarSize = (int) (baseAvatarSize * percent);
        avatarParams.width = smallAvatarSize;
        avatarParams.height = smallAvatarSize;
        // The fixed 3dp top margin nudges the enlarged avatar down from the top edge.
        avatarParams.topMargin = DensityUtil.dip2px(context, 3);
        avatarView.setLayoutParams(avatarParams);
    }

    /**
     * Scales the small 11px icon by percent, giving (int)(11×2.8055556)=30 at bigScale.
     */
    private void applyBigIconSize(float percent) {
        int iconSize = (int) (smallIconSize * percent);
        int iconMargin = (int) (DensityUtil.dip2px(context, 6) * percent);
        blameIconParams.width = iconSize;
        blameIconParams.height = iconSize;
        praiseIconParams.bottomMargin = iconMargin;
        blameIcon.setLayoutParams(blameIconParams);
        blameIconParams.bottomMargin = iconMargin;
        praiseIconParams.width = iconSize;
        praiseIconParams.height = iconSize;
        praiseIcon.setLayoutParams(praiseIconParams);
    }

    /**
     * The avatar is a 36dp circle with a white 3px border, and its image is stretched to fill the
     * circle.
     */
    private void initAvatar() {
        avatarView = new SimpleDraweeView(context);
        int circleImgWidth = DensityUtil.dip2px(context, 36);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(circleImgWidth / 2);
        roundingParams.setBorder(Color.WHITE, 3.0f);
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .build();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setRoundingParams(roundingParams);
        avatarView.setHierarchy(hierarchy);
        avatarView.setClickable(true);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When collapsed, the head-click listener runs before expand so the list can
                // collapse whichever item is already expanded. The index callbacks also fire
                // before the animation starts.
                if (collapsed) {
                    if (clickHeadImgListener != null) {
                        clickHeadImgListener.onHeadClick(PraiseItemView.this);
                    }
                    if (toBigListener != null) {
                        toBigListener.onToBig(praiseOptionBean.getIndex());
                    }
                    expand();
                } else {
                    if (toSmallListener != null) {
                        toSmallListener.onToSmall(praiseOptionBean.getIndex());
                    }
                    collapse();
                }
            }
        });
        avatarParams = new FrameLayout.LayoutParams(circleImgWidth, circleImgWidth);
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        avatarParams.topMargin = 0;
        avatarView.setLayoutParams(avatarParams);
        addView(avatarView);
    }

    protected boolean isCollapsed() {
        return collapsed;
    }

    /**
     * This always returns 1. setSmall is the setter that the shrink animator drives, and its value
     * is the percent passed to applySmallLayout.
     */
    public float getSmall() {
        return 1;
    }

    public void setSmall(float percent) {
        applySmallLayout(percent);
    }

    /**
     * This always returns 1. setBig is the setter that the grow animator drives.
     */
    public float getBig() {
        return 1;
    }

    public void setBig(float percent) {
        applyBigLayout(percent);
    }

    /**
     * Shows the count for the last vote (praise count by default), and selects the background to
     * match before growing starts.
     */
    protected void expand() {
        collapsed = false;
        growAnimator.start();
        numberText.setVisibility(View.VISIBLE);
        backgroundView.setSelected(praised);
        if (praised) {
            numberText.setText(praiseNum + "");
        } else {
            numberText.setText(blameNum + "");
        }
    }

    /**
     * Animates toward smallScale over 250ms. The avatar cannot be clicked during the animation, so
     * a second click cannot start a grow partway through.
     */
    private void initShrinkAnimator() {
        // animates the "small" property through setSmall()
        shrinkAnimator = PropertyAnimator.ofFloat(this, "small", new float[]{smallScale});
        shrinkAnimator.setDuration(250);
        shrinkAnimator.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationStart(BaseAnimator animation) {
                avatarView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                avatarView.setClickable(true);
            }
        });
    }

    /**
     * Animates toward bigScale over 250ms, and shows the count text as soon as the animation
     * starts.
     */
    private void initGrowAnimator() {
        // animates the "big" property through setBig()
        growAnimator = PropertyAnimator.ofFloat(this, "big", new float[]{bigScale});
        growAnimator.setDuration(250);
        growAnimator.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationStart(BaseAnimator animation) {
                avatarView.setClickable(false);
                numberText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                avatarView.setClickable(true);
                // Left-aligned items get a praise-only layout. The blame icon is hidden, the
                // background switches to a single drawable 26dp tall, and the praise icon moves to
                // the bottom left.
                if (!rightAligned) {
                    blameIcon.setVisibility(View.GONE);
                    int bgId = ResourceUtils.getDrawableId(context, "venvy_live_praise_three_bg");
                    backgroundParams.height = DensityUtil.dip2px(context, 26);
                    // At bigScale, 7dp × 2.8055556 ≈ 19.6dp of bottom margin.
                    backgroundParams.bottomMargin = (int) (DensityUtil.dip2px(context, 7) * bigScale);
                    backgroundView.setBackgroundDrawable(context.getResources().getDrawable(bgId));
                    backgroundView.setLayoutParams(backgroundParams);

                    // Moving the count text from 90dp to 86dp fits the shorter praise-only
                    // background.
                    numberParams.topMargin = DensityUtil.dip2px(context, 86);
                    numberText.setLayoutParams(numberParams);

                    praiseIconParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    praiseIcon.setLayoutParams(praiseIconParams);
                } else {
                    blameIcon.setVisibility(View.VISIBLE);
                }
                // These are set every time growing finishes, because applySmallLayout set them to
                // GONE during the previous shrink.
                backgroundView.setVisibility(View.VISIBLE);
                praiseIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The text is hidden before shrinking starts. The background and icons are hidden frame by
     * frame in applySmallLayout.
     */
    protected void collapse() {
        collapsed = true;
        numberText.setVisibility(View.INVISIBLE);
        shrinkAnimator.start();
    }

    protected void setToBigListener(OnToBigListener toBigListener) {
        this.toBigListener = toBigListener;
    }

    protected void setToSmallListener(OnToSmallListener toSmallListener) {
        this.toSmallListener = toSmallListener;
    }

    public void setClickHeadImgListener(OnHeadClickListener clickHeadImgListener) {
        this.clickHeadImgListener = clickHeadImgListener;
    }

    public interface OnToBigListener {
        void onToBig(int position);
    }

    public interface OnToSmallListener {
        void onToSmall(int position);
    }

    public interface OnHeadClickListener {
        void onHeadClick(PraiseItemView view);
    }
}
