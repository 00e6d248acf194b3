/*
 * Hosts a right-aligned side panel over a full-size transparent overlay, opened with a slide-in
 * and dismissed with a slide-out. open waits for the panel's first global layout to learn its
 * measured width, then animates translationX from that width to 0 and shows the overlay. A tap on
 * the overlay runs closePanel, which animates back out to the stored width. After 500 ms
 * hideRunnable hides the overlay and re-arms closable. The panelShown and closable flags are
 * shared between these paths. They gate tryOpen and overlay taps while a close is in progress, and
 * they decide whether closeListener fires when an animation ends.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.com.base.ui.animation.BaseAnimator;
import cn.com.sdk.animation.core.AnimatorAdapter;
import cn.com.sdk.anim.animator.PropertyAnimator;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnViewClickListener;
import cn.com.dalsano.videopls.venvy.view.widget.WebDialog;
import cn.com.dalsano.videopls.venvy.view.widget.AnimationStyle;

public class BaseAdView extends RelativeLayout {

    /**
     * True once the panel has slid in, and false from the start of a close. It is read at the end
     * of each animation to tell open from close.
     */
    private boolean panelShown = false;
    /**
     * Cleared when an overlay tap starts a close and set again by hideRunnable, so repeated taps
     * and tryOpen are ignored for those 500 ms.
     */
    private boolean closable = true;
    private RelativeLayout overlayLayer;
    private RelativeLayout panelLayer;

    protected Context   mContext;
    private   PropertyAnimator animator;
    protected CloseListener    closeListener;
    protected OnViewClickListener linkClickListener;
    protected  OnVoteClickListener voteListener;
    protected  OnDelIvaListener delIvaListener;


    protected  OnOpenIvaListener openIvaListener;
    Handler  handler = new Handler();
    /**
     * Runs after the 500 ms slide-out and returns the view to its idle state.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            closable = true;
            panelShown = false;
            overlayLayer.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * Panel width measured on open; closePanel slides the panel out by this many pixels.
     */
    private int panelWidth;



    public BaseAdView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Overloads the View method and only stores a link listener for subclasses; it does not
     * register a View click handler.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.linkClickListener = listener;
    }

    public void initViews(Context context) {
        this.mContext = context;
        //root view init
        overlayLayer = new RelativeLayout(mContext);
        LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLayer.setBackgroundColor(Color.parseColor("#00000000"));
        overlayLayer.setVisibility(INVISIBLE);
        overlayLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closable) {
                    closable = false;
                    closePanel();
                }
            }
        });
        //panel init
        panelLayer = new RelativeLayout(mContext);
        panelLayer.setBackgroundColor(Color.parseColor("#00000000"));
        LayoutParams panelParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        panelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // An empty handler makes the panel consume its own taps, so touches on the panel do not
        // reach the overlay's close handler.
        panelLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        overlayLayer.addView(panelLayer, panelParam);

        addView(overlayLayer, rootParam);
    }


    /**
     * Clears the panel before adding, so at most one content view is shown; passing null just
     * empties it.
     */
    public void setPanelContent(View content, LayoutParams layoutParams) {
        panelLayer.removeAllViews();
        if (content != null) {
            panelLayer.addView(content, layoutParams);
        }
    }

    public void tryOpen() {
        if (closable) {
            open();
        }
    }

    /**
     * Measurement is deferred to the next global layout, because the panel width is not known
     * until the panel has been laid out.
     */
    public void open() {
        if (openIvaListener != null) {
            openIvaListener.onOpenIva();
        }
        getLayoutWidth();
    }

    public void closePanel() {
        if (delIvaListener != null){
            delIvaListener.onDelIva();
        }
        panelShown = false;
        // Slides the panel from 0 to panelWidth, which moves it off to the right by its own width.
        animatePanel(0, panelWidth);
        handler.postDelayed(hideRunnable, 500);
    }

    /**
     * Each call builds a new 500 ms translationX animator. The end listener calls closeListener
     * only when panelShown is false, that is, after a close and not after an open.
     */
    public void animatePanel(int from, int to) {
        animator = PropertyAnimator.ofFloat(panelLayer, "translationX", from, to);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator animation) {
                if (!panelShown) {
                    if (null != closeListener) {
                        closeListener.onClose();
                    }
                }
            }
        });
    }

    public void setCloseListener(CloseListener l) {
        closeListener = l;
    }

    private void getLayoutWidth() {
        ViewTreeObserver vto = panelLayer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first makes this run once per open rather than on every
                // later layout pass.
                panelLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelWidth = panelLayer.getMeasuredWidth();
                animatePanel(panelWidth, 0);
                overlayLayer.setVisibility(VISIBLE);
                panelShown = true;
            }
        });
    }

    public void setOnOpenIvaListener(OnOpenIvaListener openIvaListener){
        this.openIvaListener = openIvaListener;
    }

    public  interface OnOpenIvaListener{
        void onOpenIva();
    }


    public void setOnDelIvaListener(OnDelIvaListener delIvaListener){
        this.delIvaListener = delIvaListener;
    }
    public  interface OnDelIvaListener{
        void onDelIva();
    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        this.voteListener = listener;
    }

    //setid
    public void setTagId(String id){

    }

    public  interface CloseListener {
        void onClose();
    }
    public  interface OnVoteClickListener{
       void onVote(String id);
    }
    //用于icon
    public void setIcon(String status){

    }
    public void setScale(float scaleX,float scaleY){
    }

    /**
     * Shows the URL in a WebDialog with a 300 ms Flipv animation.
     */
    protected void openLink(final String url) {
        WebDialog webDialog = WebDialog.create(mContext);
        webDialog.loadUrl(url);
        webDialog.setDuration(300).setAnimationStyle(AnimationStyle.Flipv).show();
    }
}
