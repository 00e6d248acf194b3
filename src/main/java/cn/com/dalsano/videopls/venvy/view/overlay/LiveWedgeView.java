/*
 * A FrameLayout overlay that plays inserted wedge clips through a VideoPlayer, with an ad
 * countdown label at the top-left, a close label at the top-right and a mute toggle at the
 * bottom-right. It has two modes: full-screen, sized to the video area, or picture-in-picture
 * (pipMode), where a WedgePositionCalculator supplies size and position and the user may drag the
 * view. Layout state lives in viewWidth, viewHeight, layoutX and layoutY, and the layout paths
 * write these before resizing the player. setLiveHotDataMsg must run before setCloseTime, which
 * reads the element's card.
 */
package cn.com.dalsano.videopls.venvy.view.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;
import cn.com.dalsano.videopls.venvy.util.ResourceHelper;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.session.CloseCountdown;
import cn.com.dalsano.videopls.venvy.session.WedgePlayTimer;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.session2.StateHolder;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import java.util.List;

public class LiveWedgeView extends FrameLayout {

    private WedgePositionCalculator wedgeLayoutHelper;
    private Element liveHotData;
    private VideoPlayer wedgePlayer;
    private TextView adTextView, closeTextView;
    private CloseCountdown closeCountdown;
    private ImageView voiceIconView;
    /**
     * Names the drawable shown on the voice icon, and its value is also the mute state; the click
     * handler toggles it between the on and off keys.
     */
    private String voiceStateKey = "venvy_live_wedge_voice_on";
    /**
     * Set false after a drag in picture-in-picture so the release does not also open the current
     * wedge; reset to true by touches where dragging is not allowed.
     */
    private boolean clickEnabled = true;
    private Context mContext;
    /**
     * Raw screen coordinates of the previous touch event, used for per-move drag deltas;
     * downRawX/downRawY keep the press point for the drag-versus-tap test on release.
     */
    private int lastRawX = 0, lastRawY = 0;
    private int downRawX, downRawY;
    /**
     * Left/top margins that applyLayout uses only in landscape or while idle; otherwise the view
     * is placed at 0,0.
     */
    private int layoutX = 0;
    private int layoutY = 0;
    private boolean pipMode = false;
    private int viewWidth;
    private int viewHeight;
    private UserSession screenMetrics;
    /**
     * When set, each countdown tick also repaints the close label's translucent background.
     */
    private boolean allowClose;

    public LiveWedgeView(Context context) {
        super(context);
        screenMetrics = UserSession.getInstance();
        mContext = context;
        init();
    }

    /**
     * Children are added in z-order: the player at the bottom, then the ad label, the close label
     * and the voice icon on top. The position calculator is created last because nothing in init
     * reads it.
     */
    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    wedgePlayer.showCurrentWedge();
                }
            }
        });
        createWedgePlayer();
        createCloseCountdown();//创建计时器
        initReserved();
        createCloseView();
        createAdView(); //创建广告View
        createVoiceView();
        addView(wedgePlayer);
        addView(adTextView);
        addView(closeTextView);
        addView(voiceIconView);
        wedgeLayoutHelper = new WedgePositionCalculator();
    }

    /**
     * Places the player's surface over the window and other media surfaces, with a transparent
     * pixel format, so the floating clip is drawn above the main video.
     */
    public void configureSurface() {
        wedgePlayer.setZOrderOnTop(true);
        wedgePlayer.setZOrderMediaOverlay(true);
        wedgePlayer.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    private void createWedgePlayer() {
        wedgePlayer = new VideoPlayer(mContext);
        // The player's remaining-time callback feeds the ad label; with 12 seconds left it reads
        // 广告12秒.
        wedgePlayer.setWedgePlayListener(new WedgePlayTimer.RemainingTimeListener() {
            @Override
            public void onRemaining(int remaining) {
                LiveWedgeView.this.setText(remaining);
            }

        });
    }

    private void createCloseCountdown() {
        closeCountdown = new CloseCountdown();
        // The close label starts disabled, so taps are ignored while ticks show the seconds left;
        // onFinished enables it and changes its text to 关闭.
        closeCountdown.setCountdownListener(new CloseCountdown.CountdownListener() {
            @Override
            public void onTick(int remaining) {
                if (closeTextView == null) {
                    return;
                }
                if (allowClose) {
                    closeTextView.setBackgroundColor(Color.parseColor("#a0000000"));
                }
                closeTextView.setText(remaining + "秒后可关闭");
            }

            @Override
            public void onFinished() {
                closeTextView.setClickable(true);
                closeTextView.setEnabled(true);
                closeTextView.setText("关闭");
            }
        });
    }

    private void createCloseView() {
        closeTextView = new TextView(mContext);
        closeTextView.setTextColor(Color.WHITE);
        closeTextView.setPadding(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 1),
                DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 1));
        closeTextView.setBackgroundColor(Color.parseColor("#a0000000"));
        closeTextView.setTextSize(13);
        closeTextView.setClickable(true);
        closeTextView.setEnabled(false);
        closeTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeTextView.setLayoutParams(layoutParams);
        // Closing goes through the player's finish; this view does not remove itself here.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wedgePlayer.finish();
            }
        });
    }


    private void createVoiceView() {
        voiceIconView = new ImageView(mContext);
        // The 2dp value pads only the right and bottom, which insets the 15dp icon from the
        // corner.
        int bottomMargin = DensityUtil.dip2px(mContext, 2);
        voiceIconView.setPadding(0, 0, bottomMargin, bottomMargin);
        voiceIconView.setClickable(true);
        int voiceViewSize = DensityUtil.dip2px(mContext, 15f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(voiceViewSize, voiceViewSize);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        voiceIconView.setLayoutParams(layoutParams);
        voiceIconView.setImageDrawable(ResourceHelper.getDrawable(mContext, voiceStateKey));
        // Each tap flips both the player's audio and the drawable key. Only the exact on key
        // counts as on, so any other value is treated as off and leads to unmute.
        voiceIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceStateKey.equals("venvy_live_wedge_voice_on")) {
                    voiceStateKey = "venvy_live_wedge_voice_off";
                    wedgePlayer.mute();
                } else {
                    voiceStateKey = "venvy_live_wedge_voice_on";
                    wedgePlayer.unmute();
                }
                voiceIconView.setImageDrawable(ResourceHelper.getDrawable(mContext, voiceStateKey));
            }
        });
    }

    private void createAdView() {
        adTextView = new TextView(mContext);
        adTextView.setTextColor(Color.WHITE);
        int paddinHorinzontalLeft = DensityUtil.dip2px(mContext, 5);
        int paddingVertical = DensityUtil.dip2px(mContext, 2);
        adTextView.setPadding(paddinHorinzontalLeft, paddingVertical, paddinHorinzontalLeft, paddingVertical);
        adTextView.setBackgroundColor(Color.parseColor("#a0000000"));
        adTextView.setTextSize(11);
        adTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.LEFT | Gravity.TOP;
        adTextView.setLayoutParams(layoutParams1);
    }

    private void initReserved() {
    }


    /**
     * The argument is a count of seconds, not a resource id; 5 shows 广告5秒.
     */
    public void setText(int textId) {
        adTextView.setText("广告" + textId + "秒");
    }

    /**
     * In portrait while not idle, the view is pinned to the portrait video size, and applyLayout
     * zeroes its margins. Otherwise the calculator's picture-in-picture size and position are
     * used.
     */
    private void updatePipLayout() {
        if (!isPortraitLayout() || StateHolder.getInstance().isIdle()) {
            layoutPip();
        }
        if (isPortraitLayout()) {
            if (StateHolder.getInstance().isIdle()) {
                layoutPip();
            } else {
                viewWidth = screenMetrics.getVideoSide(0, false);
                viewHeight = screenMetrics.getOppositeVideoSide(0, false);
                applyLayout();
            }
        } else {
            layoutPip();
        }
    }

    /**
     * Turning pip off resizes to the whole video area at once; turning it on goes through
     * updatePipLayout.
     */
    public void setPipMode(boolean pipMode) {
        this.pipMode = pipMode;
        if (pipMode) {
            updatePipLayout();
        } else {
            AppLog.debug("----中插全屏-----");
            layoutFullScreen();
        }
    }

    /**
     * Uses direction 0 in portrait and 1 in landscape, and passes the idle state to UserSession
     * when asking for the video size. Margins are set to 0, so the view covers the video area from
     * its top-left.
     */
    private void layoutFullScreen() {
        boolean isIdle = StateHolder.getInstance().isIdle();
        if (isPortraitLayout()) {
            viewWidth = screenMetrics.getVideoSide(0, isIdle);
            viewHeight = screenMetrics.getOppositeVideoSide(0, isIdle);
        } else {
            viewWidth = screenMetrics.getVideoSide(1, isIdle);
            viewHeight = screenMetrics.getOppositeVideoSide(1, isIdle);
        }

        LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        setLayoutParams(layoutParams);
        wedgePlayer.resize(viewWidth, viewHeight);
    }

    /**
     * Only portrait sets the calculator's full-screen flag; landscape changes just the direction
     * and leaves that flag as it was. The size and position read after computeLayout(0, 0) become
     * the stored layout state.
     */
    private void layoutPip() {
        int w, h;
        if (isPortraitLayout()) {
            wedgeLayoutHelper.setFullScreen(true);
            wedgeLayoutHelper.setDirection(0);
        } else {
            wedgeLayoutHelper.setDirection(1);
        }

        wedgeLayoutHelper.computeLayout(0, 0);
        w = wedgeLayoutHelper.getWidth();
        h = wedgeLayoutHelper.getHeight();


        viewWidth = w;
        viewHeight = h;

        layoutX = wedgeLayoutHelper.getX();
        layoutY = wedgeLayoutHelper.getY();
        AppLog.debug("中插的宽和高===" + viewWidth + "*" + viewHeight);
        applyLayout();

    }

    /**
     * Each move shifts the current bounds by the raw delta since the last event, keeps the size
     * and clamps the view inside the screen for the current orientation. For example, left 10 with
     * dx -30 gives -20, which is clamped to 0 with right set to 0 plus the width.
     */
    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;

                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                int direction = isPortraitLayout() ? 0 : 1;
                // Right and bottom are checked after left and top, so a view larger than the
                // screen ends flush with the right or bottom edge.
                if (right > screenMetrics.getScreenSide(direction)) {
                    right = screenMetrics.getScreenSide(direction);
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > screenMetrics.getOppositeScreenSide(direction)) {
                    bottom = screenMetrics.getOppositeScreenSide(direction);
                    top = bottom - getHeight();
                }

                // layout() moves the view at once while dragging. The new left/top are then stored
                // and written into layout params so the position holds through the next layout
                // pass.
                layout(left, top, right, bottom);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                layoutX = getLeft();
                layoutY = getTop();
                applyLayout();
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                layoutX = getLeft();
                layoutY = getTop();
                applyLayout();
                int upRawX = (int) event.getRawX();
                int upRawY = (int) event.getRawY();
                AppLog.debug("========touch==0000==" + upRawX);
                AppLog.debug("========touch==0000==" + upRawY);
                AppLog.debug("========touch==0000==" + downRawX);
                AppLog.debug("========touch==0000==" + downRawY);
                //两个方向都移动不少于5像素时视为拖动，不再响应点击
                if (Math.abs(upRawX - downRawX) < 5 || Math.abs(upRawY - downRawY) < 5) {
                    clickEnabled = true;
                    AppLog.debug("========touch==1111==" + clickEnabled);
                } else {
                    clickEnabled = false;
                    AppLog.debug("========touch==2222==" + clickEnabled);
                }
                break;

        }
    }

    /**
     * In portrait, dragging is allowed only while idle. In the non-idle portrait case the view
     * stays fixed and taps always go through.
     */
    private void dispatchTouch(MotionEvent event) {
        if (isPortraitLayout()) {
            if (StateHolder.getInstance().isIdle()) {
                handleTouch(event);
            } else {
                clickEnabled = true;
            }

        } else {
            handleTouch(event);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drag logic runs before super, so on ACTION_UP clickEnabled is already decided when
        // the click that super triggers reads it.
        if (pipMode) {
            dispatchTouch(event);
        } else {
            clickEnabled = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, undefined included, is handled as landscape.
        boolean isLandscapeOrientation = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        if (!pipMode) {//全屏中插
            AppLog.debug("-----不是画中画---");
            // Full-screen landscape always passes true as the idle argument, while portrait passes
            // the current idle state.
            if (isLandscapeOrientation) {
                viewWidth = screenMetrics.getVideoSide(1, true);
                viewHeight = screenMetrics.getOppositeVideoSide(1, true);
            } else {
                viewWidth = screenMetrics.getVideoSide(0, StateHolder.getInstance().isIdle());
                viewHeight = screenMetrics.getOppositeVideoSide(0, StateHolder.getInstance().isIdle());
            }

            LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            setLayoutParams(layoutParams);
            wedgePlayer.resize(viewWidth, viewHeight);
        } else {
            // Portrait while not idle takes the portrait video size without asking the calculator.
            // Otherwise the calculator's size is turned to fit the new screen: landscape puts the
            // longer side as width, portrait the shorter. A stored 320×180 becomes 180×320 in
            // portrait.
            if (!isLandscapeOrientation && !StateHolder.getInstance().isIdle()) {
                viewWidth = screenMetrics.getVideoSide(0, false);
                viewHeight = screenMetrics.getOppositeVideoSide(0, false);
                AppLog.debug("======大小问题=========竖屏" + viewWidth + "====高===" + viewHeight);
            } else {
                AppLog.debug("======大小问题========横屏=" + viewWidth + "====高===" + viewHeight);
                if (isLandscapeOrientation) {
                    wedgeLayoutHelper.setDirection(1);
                    int w = wedgeLayoutHelper.getWidth();
                    int h = wedgeLayoutHelper.getHeight();
                    if (w > h) {
                        viewWidth = wedgeLayoutHelper.getWidth();
                        viewHeight = wedgeLayoutHelper.getHeight();
                    } else {
                        viewWidth = wedgeLayoutHelper.getHeight();
                        viewHeight = wedgeLayoutHelper.getWidth();
                    }

                } else {
                    wedgeLayoutHelper.setDirection(0);

                    int w = wedgeLayoutHelper.getWidth();
                    int h = wedgeLayoutHelper.getHeight();
                    if (w > h) {
                        viewWidth = wedgeLayoutHelper.getHeight();
                        viewHeight = wedgeLayoutHelper.getWidth();
                    } else {
                        viewWidth = wedgeLayoutHelper.getWidth();
                        viewHeight = wedgeLayoutHelper.getHeight();
                    }
                }

                // The size above is read before computeLayout(0, 0), so it comes from the
                // calculator's earlier result, and layoutX/layoutY keep their current values.
                wedgeLayoutHelper.computeLayout(0, 0);

            }

            // After resizing, the view is pushed back inside the rotated screen, because the kept
            // position may now run past its edges.
            applyLayout();
            clampToScreen(isLandscapeOrientation);
        }

        // The player is told the new orientation in both modes.
        wedgePlayer.switchPopups(isLandscapeOrientation);
    }

    /**
     * Acts only in pip mode while idle. A view that reaches or passes the right or bottom edge is
     * moved flush against it; with screen width 1920, viewWidth 480 and left 1600, the left
     * becomes 1440.
     */
    private void clampToScreen(boolean isLandscapeOrientation) {
        if (!pipMode) return;
        if (!StateHolder.getInstance().isIdle()) return;
        int direction = isLandscapeOrientation ? 1 : 0;
        int currentX = getLeft(), currentY = getTop();
        if (currentX < 0) {
            currentX = 0;
        } else if (currentX + viewWidth >= screenMetrics.getScreenSide(direction)) {
            currentX = screenMetrics.getScreenSide(direction) - viewWidth;
        }

        if (currentY < 0) {
            currentY = 0;
        } else if (currentY + viewHeight >= screenMetrics.getOppositeScreenSide(direction)) {
            currentY = screenMetrics.getOppositeScreenSide(direction) - viewHeight;
        }
        layoutX = currentX;
        layoutY = currentY;
        applyLayout();
    }

    /**
     * Writes both size and margins. Margins take layoutX/layoutY only in landscape or while idle,
     * otherwise 0,0, and the player is resized to match on each call.
     */
    private void applyLayout() {
        //中插播放器的宽高设置
        AppLog.debug("======大小问题========宽=" + viewWidth + "====高===" + viewHeight);
        LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
        if (!isPortraitLayout() || StateHolder.getInstance().isIdle()) {
            layoutParams.leftMargin = layoutX;
            layoutParams.topMargin = layoutY;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
        }
        setLayoutParams(layoutParams);
        wedgePlayer.resize(viewWidth, viewHeight);
    }

    /**
     * Hands the element to the position calculator and copies the card's volume settings to the
     * player; setCloseTime reads this same element later.
     */
    public void setLiveHotDataMsg(Element liveHotData) {
        this.liveHotData = liveHotData;
        wedgeLayoutHelper.setData(liveHotData);
        wedgePlayer.setUsePlayerVolume(this.liveHotData.getCard().isUsePlayerVolume());
        wedgePlayer.setVolume(this.liveHotData.getCard().getVolumeRatio());
    }


    public void play() {
        wedgePlayer.play();
    }

    private boolean isPortraitLayout() {
        return DensityUtil.isPortrait(mContext);
    }

    public void setTotalDuration(int wedgeDuration) {
        wedgePlayer.setTotalDuration(wedgeDuration);
    }


    /**
     * Only sticky cards get a close time; for other cards the countdown is left unset.
     */
    public void setCloseTime(int closeTime) {
        if (liveHotData.getCard().isSticky()) {
            closeCountdown.setCloseTime(closeTime);
        }
    }


    public void setVideoSource(List<Wedge> wedgeList) {
        wedgePlayer.setVideoSource(wedgeList);
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public void setParentView(View parentView) {
        wedgePlayer.setParentView(parentView);
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        wedgePlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        wedgePlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        wedgePlayer.clearAnimation();
    }

    /**
     * Stops the close countdown and clears the player's animation; playback itself is not stopped
     * here.
     */
    public void release() {
        closeCountdown.cancel();
        wedgePlayer.clearAnimation();
    }

}
