/*
 * Base for full-screen overlay popups. A subclass builds popupWindow and its size, and a caller
 * sets parentView through setParentView. show then anchors the window at the parent's top-left
 * corner. The isShowing flag is tracked apart from the PopupWindow, so dismiss clears it while
 * close only hides the window and leaves the flag as it was.
 */
package cn.com.dalsano.videopls.venvy.view.overlay;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup {
    protected PopupWindow popupWindow;
    protected View parentView;
    private boolean isShowing = false;
    protected int width;
    protected int height;
    protected DismissListener dismissListener;

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    protected void show() {
        isShowing = true;
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void dismiss() {
        try {
            isShowing = false;
            popupWindow.dismiss();
        } catch (Exception ex) {
        }
    }

    public void close() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {

        void onDismiss();
    }
}
