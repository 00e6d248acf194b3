/*
 * Shows a lottery countdown overlay that removes itself after four seconds. Callers set the prize,
 * the layout manager, the context and the tag id, then call show. show clears any earlier alert,
 * adds one LotteryCountdownView for each orientation that the manager's direction selects, and
 * starts a delayed message whose handler calls removeAlert. The shown flag links show and
 * removeAlert.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.os.Message;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryCountdownView;

public class AlertController {
    private ViewLayoutManager liveListener;
    private boolean shown = false;
    private Context context;
    private Lottery data;
    private String tagId;
    private DelayedMessageSender handler;

    public AlertController() {
        // The delayed sender fires what 0 after 4000 ms, and its handler removes the alert, so
        // every show dismisses itself unless removeAlert runs first.
        handler = new DelayedMessageSender();
        handler.setDelayMillis(4000L);
        handler.setWhat(0);
        handler.setHandleMessageListener(new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                removeAlert();
            }
        });
    }

    public void setData(Lottery prize) {
        this.data = prize;
    }

    public void setVenvyLivelistener(ViewLayoutManager venvyLivelistener) {
        this.liveListener = venvyLivelistener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTagId(String aid) {
        // Prefixes the id so alert views get their own key; for example, aid 12 becomes alert12.
        // Call this before show.
        this.tagId = "alert"+aid;
    }

    // direction: 0 vertical, 1 landscape, 2 both
    public void show() {
        // Clears any earlier alert and cancels its timer, so a repeated show restarts the
        // four-second countdown.
        removeAlert();
        shown = true;
        // A direction outside 0 to 2 adds no view but still sets shown and starts the timer.
        switch (liveListener.getDirection()) {
            case 0:
                addVerticalAlert();
                break;
            case 1:
                addLandscapeAlert();
                break;
            case 2:
                addVerticalAlert();
                addLandscapeAlert();
                break;
        }
        handler.start();

    }

    private void addVerticalAlert() {
        LotteryCountdownView verticalView = new LotteryCountdownView(context);
        verticalView.setPrize(data);
        liveListener.addVerticalView(tagId, verticalView);
    }

    private void addLandscapeAlert() {
        LotteryCountdownView horizontalView = new LotteryCountdownView(context);
        horizontalView.setPrize(data);
        liveListener.addLandscapeView(tagId, horizontalView);
    }

    public void removeAlert() {
        try {
            if (shown) {
                // Both orientations are removed whatever the direction, and shown is reset only if
                // no exception is thrown first.
                liveListener.removeVerticalView(tagId);
                liveListener.removeLandscapeView(tagId);
                handler.cancel();
                shown = false;
            }
        } catch (Exception e) {
            AppLog.log("删除error");
            e.printStackTrace();
        }
    }
}
