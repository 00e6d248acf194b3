/*
 * Slide-in panel: a transparent, clickable overlay fills the panel and holds contentLayout, which
 * open and close move along the X axis by the content's own width. A tap on the overlay closes an
 * open panel unless ClickGuard.isThrottled returns true. open and close set the opened flag before
 * animating, and the animation callbacks read that flag when they fire: they report a show while
 * open, and once closed they report a click and a close and notify the OnCloseListener. Each
 * report carries the values last given to setTrackInfo.
 */
package cn.com.dalsano.videopls.venvy.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.sdk.common.listener.AdClickListener;
import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.util.ClickGuard;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;

public class HorizontalPanel extends RelativeLayout {

    protected RelativeLayout overlay;
    protected FrameLayout contentLayout;
    /**
     * True between open and close, and false before the first open; read by the tap handler,
     * getSwitch and the animation callbacks.
     */
    protected boolean opened;
    protected LayoutParams contentParams;
    protected Context mContext;
    protected int offsetX;
    protected int offsetY;

    protected String appKey;
    protected String roomId;
    protected String tagId;
    protected String extraInfo;
    protected TrackReporter shutDownListener;
    protected AdClickListener mItemClickListener;
    private OnCloseListener closeListener;

    public HorizontalPanel(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        overlay = new RelativeLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        overlay.setBackgroundColor(Color.parseColor("#00000000"));
        overlay.setClickable(true);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap the guard throttles is dropped, and a tap while the panel is closed does
                // nothing.
                if (ClickGuard.isThrottled(500L)) {
                    return;
                }
                if (opened) {
                    close();
                }

            }

        });
        contentLayout = new FrameLayout(mContext);

        overlay.addView(contentLayout);
        addView(overlay, layoutParams);
    }

    public void setCloudWindow(Object cloudWindow) {
    }

    public void setTrackInfo(String appKey, String roomId, String tagId, String extraInfo) {
        this.appKey = appKey;
        this.roomId = roomId;
        this.tagId = tagId;
        this.extraInfo = extraInfo;
    }


    public boolean getSwitch() {
        return opened;
    }

    public void setContentView(View view, LayoutParams layoutParams) {
        // Existing content is removed first, so the new view replaces whatever was shown.
        contentLayout.removeAllViews();
        if (contentLayout != null) {
            contentLayout.addView(view, layoutParams);
        }
    }

    /**
     * Animates from 0 to the content width. For example, content 300 px wide ends 300 px to the
     * right; before layout the width is 0, so the content does not move.
     */
    public void close() {
        opened = false;
        animateTranslationX(0, getLayoutWidth());
    }

    public void open() {
        opened = true;
        animateTranslationX(getLayoutWidth(), 0);
    }

    private int getLayoutWidth() {
        return contentLayout.getWidth();
    }

    public void animateTranslationX(int arg1, int arg2) {
        // The callbacks check opened when they fire, not when the animator is built, so an open or
        // close called during the animation changes which reports are sent.
        cn.com.a.c.a.j animator = cn.com.a.c.a.j.a(contentLayout, "translationX", new float[]{arg1, arg2});
        animator.a(new cn.com.a.c.a.b() {
            // Reports a show only if the panel is still open and shutDownListener is set.
            @Override
            public void a(cn.com.a.c.a.a animation) {
                if (shutDownListener != null) {
                    if (opened) {
                        shutDownListener.trackShow(appKey, roomId, tagId, extraInfo);
                    }
                }
            }

            // With opened false it calls trackClick if shutDownListener is set, then reports the
            // close through OverlayManager.getAppInfo(), then calls onClose if closeListener is
            // set.
            @Override
            public void b(cn.com.a.c.a.a animation) {

                if (shutDownListener != null) {
                    if (!opened) {
                        shutDownListener.trackClick(appKey, roomId, tagId, extraInfo);
                    }
                }

                if (!opened) {
                    OverlayManager.getAppInfo().reportClose(appKey, roomId, "", extraInfo);
                }
                if (closeListener != null) {
                    if (!opened) {
                        closeListener.onClose();
                    }
                }
            }
        });
        animator.v(500L);
        animator.v(500L);
        cn.com.a.c.a.c set = new cn.com.a.c.a.c();
        set.e(animator);
        set.start();
    }

    public void setOffset(int arg1, int arg2) {
        offsetX = arg1;
        offsetY = arg2;
    }

    private int getCardLayoutWidth() {
        return contentLayout.getWidth();
    }

    public void setOnItemListener(AdClickListener onItemListener) {
        mItemClickListener = onItemListener;
    }

    public void setOnShutDownListener(TrackReporter shutDownListener) {
        this.shutDownListener = shutDownListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
