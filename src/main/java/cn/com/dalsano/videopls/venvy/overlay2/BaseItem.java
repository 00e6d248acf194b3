/*
 * Base controller for one overlay item. Callers inject the layout listener and context, then pass
 * an Element2 to setData, which fills the shared fields. show() chooses hooks by the listener's
 * direction and then reports exposure from the module's monitors. The showPrimary and
 * showSecondary hooks are empty here, so subclasses override them or override show itself.
 * setVenvyLiveListener, setContext and setData must all run before show or addView.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.Module;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;

/**
 * 三级结构的控制器
 */
public abstract class BaseItem {
    protected ViewLayoutManager listener;
    protected Context context;
    protected String type, itemId;
    protected boolean enabled = true;
    protected Module config;
    protected Element2 data;
    protected int position;

    public void setVenvyLiveListener(ViewLayoutManager l) {
        this.listener = l;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * If data or its module is null, the exception is caught, and fields assigned before the
     * failure keep their new values. position is copied from the module's reward count.
     */
    public void setData(Element2 data) {
        try {
            this.data = data;
            this.config = data.getModule();
            this.itemId = data.getId();
            this.position = config.getRewardCount();
            this.type = data.getType();
        } catch (Exception e) {
        }
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    /**
     * Direction 0 shows the primary view only while enabled. Directions 1 and 2 ignore enabled.
     * Exposure is reported for every direction value, including unknown ones. A null listener or
     * config skips everything silently.
     */
    public void show() {
        try {
            // 0: vertical, 1: landscape, 2: both
            switch (listener.getDirection()) {
                case 0:
                    if (enabled)
                        showPrimary();
                    break;
                case 1:
                    showSecondary();
                    break;
                case 2:
                    showPrimary();
                    showSecondary();
                    break;
                default:
                    break;
            }
            //曝光
            MonitorReporter.reportExposure(context, config.getDetails().getMonitors());
        } catch (Exception e) {
        }
    }

    protected void showPrimary() {

    }

    protected void showSecondary() {

    }


    protected void addView(String key, View view) {
        listener.addView(key, view);
    }
}
