/*
 * Root overlay container that stacks four FrameLayout layers (landscape, vertical, dot and window)
 * and shows or hides them by the allowed direction and the device orientation. It is passed to its
 * OverlayManager presenter as the ViewLayoutManager. Three maps remember keyed views in the
 * vertical, landscape and dot layers, and a fourth tracks video views added straight onto the
 * root. recycle clears the vertical and landscape maps and empties every layer.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.entry.bean.VenvyAnchorUser;
import cn.com.dalsano.videopls.venvy.util.ViewUtil;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.overlay.LiveWedgeView;

import java.util.HashMap;
import java.util.Map;

public class LiveLayout extends BaseLiveLayout implements ViewLayoutManager {
    protected FrameLayout mLandscapeLayout;
    protected FrameLayout mVerticalLayout;
    protected FrameLayout mDotLayout;
    protected FrameLayout mWindowLayout;
    protected OverlayManager mPresenter;

    /**
     * Holds VERTICAL, LANDSCAPE or BOTH, and is BOTH until setDirection is called. Any other value
     * changes no visibility in setDirection or onConfigurationChanged.
     */
    private int mDirection = BOTH;

    public static final int VERTICAL = 0;
    public static final int LANDSCAPE = 1;
    public static final int BOTH = 2;

    /**
     * Key-to-view maps for the vertical and landscape tag views, the dot-layer views added by
     * addView(String, View), and the video views on the root. A map stays in step with its layer
     * only when views go through the keyed methods.
     */
    private Map<String, View> mVerticalShowTagViews = new HashMap<>();
    private Map<String, View> mLandscapeShowTagViews = new HashMap<>();
    private Map<String, View> mTagViews = new HashMap<>();
    private Map<String, View> mVideoViews = new HashMap<>();

    public LiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLongClik();
    }

    public LiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClik();
    }

    public LiveLayout(Context context) {
        super(context);
        setLongClik();
    }

    private void setLongClik() {

    }

    /**
     * Runs inside the BaseLiveLayout constructor, before this class's field initializers, so the
     * four layers and mPresenter are declared without initializers; giving them one would reset
     * them to null. The layers are created here but attached only in onAttachedToWindow.
     */
    @Override
    protected void initLiveLayout(Context context) {
        super.initLiveLayout(context);
        mLandscapeLayout = new FrameLayout(mContext);
        mVerticalLayout = new FrameLayout(mContext);
        mDotLayout = new FrameLayout(mContext);
        mWindowLayout = new FrameLayout(mContext);
        mPresenter = new OverlayManager(mContext, this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One full-size params object is shared by three layers; mDotLayout is added without
        // params and gets its parent's defaults.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.BOTTOM);
        mLandscapeLayout.setLayoutParams(layoutParams);
        mVerticalLayout.setLayoutParams(layoutParams);
        mWindowLayout.setLayoutParams(layoutParams);

        // the layers are added together on the first attach and never removed
        if (mLandscapeLayout.getParent() == null) {
            // Later children draw on top, so the layers first stack as landscape, vertical, dot,
            // window, until bringToFront moves a layer to the end.
            addView(mLandscapeLayout);
            addView(mVerticalLayout);
            addView(mDotLayout);
            addView(mWindowLayout);
        }

    }

    /**
     * Stores the direction and sets each layer's visibility for the current orientation. Example:
     * LANDSCAPE while in portrait hides landscape, dot and vertical, so no tag shows until
     * rotation. BOTH in portrait shows dot and vertical and raises vertical above the dot and
     * window layers. mWindowLayout is never hidden here.
     */
    public void setDirection(int direction) {
        mDirection = direction;
        AppLog.debug("设置屏幕方向===" + direction);
        switch (mDirection) {
            case VERTICAL:
                mLandscapeLayout.setVisibility(View.GONE);
                if (DensityUtil.isPortrait(mContext)) {
                    mDotLayout.setVisibility(View.VISIBLE);
                    mVerticalLayout.bringToFront();
                    mVerticalLayout.setVisibility(View.VISIBLE);
                } else {
                    mVerticalLayout.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.GONE);
                }
                break;
            case LANDSCAPE:
                if (DensityUtil.isPortrait(mContext)) {
                    mLandscapeLayout.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.GONE);
                } else {
                    mDotLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.bringToFront();
                }
                mVerticalLayout.setVisibility(View.GONE);
                break;

            case BOTH:
                mDotLayout.setVisibility(View.VISIBLE);
                if (DensityUtil.isPortrait(mContext)) {
                    mVerticalLayout.bringToFront();
                    mVerticalLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.setVisibility(View.GONE);
                } else {
                    mLandscapeLayout.bringToFront();
                    mLandscapeLayout.setVisibility(View.VISIBLE);
                    mVerticalLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getDirection() {
        return mDirection;
    }

    /**
     * Returns a new detached FrameLayout instead of null; views added to that fallback never
     * appear on screen.
     */
    @Override
    public ViewGroup getLandscapeLayout() {
        if (mLandscapeLayout != null) {
            return mLandscapeLayout;
        }
        return new FrameLayout(mContext);
    }

    @Override
    public ViewGroup getVerticalLayout() {
        if (mVerticalLayout != null) {
            return mVerticalLayout;
        }
        return new FrameLayout(mContext);
    }

    public ViewGroup getDotLayout() {
        if (mDotLayout != null) {
            return mDotLayout;
        }
        return new FrameLayout(mContext);
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }

    /**
     * Video views go straight onto the root after the layers, so they draw above them. A repeated
     * key replaces the map entry but leaves the earlier view attached.
     */
    @Override
    public void addVideoView(String key, View view) {
        mVideoViews.put(key, view);
        addView(view);
    }

    @Override
    public void removeVideoView(String key) {
        if (mVideoViews.containsKey(key)) {
            removeVideoView(mVideoViews.get(key));
            mVideoViews.remove(key);
        }
    }

    @Override
    public void removeVideoView(View view) {
        view.clearAnimation();
        removeView(view);
    }

    @Override
    public ViewGroup getWindowLayout() {
        return mWindowLayout;
    }

    /**
     * Repeats the setDirection visibility rules for the new orientation but never calls
     * bringToFront, so the stacking order stays as last set. Any orientation other than portrait
     * takes the landscape branch.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//变成竖屏
            switch (mDirection) {
                case VERTICAL:
                    mDotLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.setVisibility(View.GONE);
                    mVerticalLayout.setVisibility(View.VISIBLE);
                    break;
                case LANDSCAPE:
                    mDotLayout.setVisibility(View.GONE);
                    mVerticalLayout.setVisibility(View.GONE);
                    mLandscapeLayout.setVisibility(View.GONE);
                    break;
                case BOTH:
                    mDotLayout.setVisibility(View.VISIBLE);
                    mVerticalLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else {
            switch (mDirection) {
                case VERTICAL:
                    mVerticalLayout.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.GONE);
                    mLandscapeLayout.setVisibility(View.GONE);
                    break;
                case LANDSCAPE:
                    mLandscapeLayout.setVisibility(View.VISIBLE);
                    mDotLayout.setVisibility(View.VISIBLE);
                    mVerticalLayout.setVisibility(View.GONE);
                    break;
                case BOTH:
                    mVerticalLayout.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.VISIBLE);
                    mLandscapeLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加竖屏的view
     */
    @Override
    public void addVerticalView(View view) {
        getVerticalLayout().addView(view);
    }

    /**
     * Adds the view to the vertical layer, then records the key. A repeated key overwrites the
     * entry, and the earlier view stays in the layer with no key pointing to it.
     */
    @Override
    public void addVerticalView(String key, View view) {
        addVerticalView(view);
        mVerticalShowTagViews.put(key, view);
    }

    /**
     * 删除竖屏的view
     */
    @Override
    public void removeVerticalView(String oraKey, View view) {
        removeVerticalView(view);
        mVerticalShowTagViews.remove(oraKey);
    }

    /**
     * 删除竖屏的view
     */
    @Override
    public void removeVerticalView(String oraKey) {
        try {
            if (mVerticalShowTagViews.containsKey(oraKey)) {
                removeVerticalView(oraKey, mVerticalShowTagViews.get(oraKey));
            }
        } catch (Exception e) {
            AppLog.debug("删除失败");
        }
    }

    /**
     * 删除竖屏的view
     */
    @Override
    public void removeVerticalView(View view) {
        view.clearAnimation();
        getVerticalLayout().removeView(view);
    }

    @Override
    public View getLandscapeView(String key) {
        return mLandscapeShowTagViews.get(key);
    }

    @Override
    public View getVerticalView(String key) {
        return mVerticalShowTagViews.get(key);
    }

    @Override
    public void addLandscapeView(String key, View view) {
        addLandscapeView(view);
        mLandscapeShowTagViews.put(key, view);
    }

    /**
     * The reorder is posted to the landscape layout, so it runs after this add. A CloudWindowView
     * is raised above its siblings; any other view makes ViewUtil.bringOverlaysToFront reorder the
     * whole layer.
     */
    @Override
    public void addLandscapeView(View view) {
        final View tagView = view;
        getLandscapeLayout().addView(tagView);
        getLandscapeLayout().post(new Runnable() {
            @Override
            public void run() {
                if (tagView instanceof CloudWindowView) {
                    tagView.bringToFront();
                } else {
                    ViewUtil.bringOverlaysToFront(getLandscapeLayout());
                }
            }
        });

    }

    @Override
    public void removeLandscapeView(String oraKey) {
        try {
            if (mLandscapeShowTagViews.containsKey(oraKey)) {
                removeLandscapeView(oraKey, mLandscapeShowTagViews.get(oraKey));
            }
        } catch (Exception e) {
            AppLog.debug("删除失败");
        }
    }

    @Override
    public void removeLandscapeView(View view) {
        view.clearAnimation();
        getLandscapeLayout().removeView(view);
    }

    /**
     * The key is always dropped, but the view is detached only when ViewUtil.isNotOverlay returns
     * true; in the other case the view stays in the layer after its key is gone.
     */
    @Override
    public void removeLandscapeView(String oraKey, View view) {
        if (ViewUtil.isNotOverlay(view)) {
            removeLandscapeView(view);
        }
        mLandscapeShowTagViews.remove(oraKey);
    }

    @Override
    public boolean isVerticalLayoutVisiable() {
        return getVerticalLayout().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isLandscapeLayoutVisiable() {
        return getLandscapeLayout().getVisibility() == View.VISIBLE;
    }

    /**
     * Clears the vertical and landscape key maps first, then empties the layers and video views;
     * any exception in that second step is swallowed by destoryAllView.
     */
    @Override
    public void recycle() {
        mVerticalShowTagViews.clear();
        mLandscapeShowTagViews.clear();
        destoryAllView();
    }

    private void destoryAllView() {
        try {
            removeAllView(getLandscapeLayout());
            removeAllView(getVerticalLayout());
            removeAllView(getDotLayout());
            removeAllView(getWindowLayout());
            removeAllVideoView();
        } catch (Exception e) {
        }
    }

    /**
     * Walks the root's direct children and releases and removes each LiveWedgeView, leaving the
     * four layers in place. i is stepped back after each removal so the child that shifts into
     * that index is checked too.
     */
    private void removeAllVideoView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof LiveWedgeView) {
                ((LiveWedgeView) childAt).release();
                AppLog.debug("删除中插000");
                removeView(childAt);
                i--;
            }
        }
        mVideoViews.clear();
    }

    /**
     * Keyed views from this overload go into the dot layer, not onto the root.
     */
    @Override
    public void addView(String key, View view) {
        mDotLayout.addView(view);
        mTagViews.put(key, view);
    }

    /**
     * Exceptions are swallowed, so a failed removal leaves no trace.
     */
    @Override
    public void removeView(String key) {
        try {
            View view = mTagViews.get(key);
            mDotLayout.removeView(view);
            mTagViews.remove(key);
        } catch (Exception e) {
        }
    }

    public void deleteView(View view) {
        try {
            mDotLayout.removeView(view);
        } catch (Exception e) {
        }
    }

    @Override
    public View getView(String key) {
        return mTagViews.get(key);
    }

    /**
     * Clears every child's animation, then detaches all of them at once.
     */
    private void removeAllView(ViewGroup layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            childAt.clearAnimation();
        }
        layout.removeAllViews();
    }

    /**
     * Copies the anchor flag, user id and token into the presenter and its config; user must not
     * be null.
     */
    public void setUser(VenvyAnchorUser user) {
        mPresenter.setAnchor(user.isAnchor());
        mPresenter.getConfig().setPlatformUserId(user.getUserId());
        mPresenter.getConfig().setToken(user.getToken());
    }

    @Override
    public boolean isVerticalViewExitsByKey(String key) {
        return mVerticalShowTagViews.containsKey(key);
    }

    @Override
    public boolean isLandscalViewExitsByKey(String key) {
        return mLandscapeShowTagViews.containsKey(key);
    }

    @Override
    public boolean isBoth() {
        return getDirection()==BOTH;
    }
}
