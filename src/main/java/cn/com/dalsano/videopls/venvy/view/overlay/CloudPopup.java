/*
 * Wraps a CloudWindowView in a PopupWindow sized from UserSession's screen sides for direction 1;
 * the same width and height are also passed to the view as its offset. When the view reports a
 * click through its shut-down TrackReporter, the popup dismisses itself and then tells the
 * optional DismissListener. showCloudWindow attaches the view as content and shows the window
 * before it loads the given url into the view.
 */
package cn.com.dalsano.videopls.venvy.view.overlay;

import android.content.Context;
import android.widget.PopupWindow;

import cn.com.dalsano.videopls.venvy.listener.TrackReporter;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;

public class CloudPopup extends BasePopup {

    private CloudWindowView cloudView;

    public CloudPopup(Context context) {
        cloudView = new CloudWindowView(context);

        int width = UserSession.getInstance().getScreenSide(1);
        int height = UserSession.getInstance().getOppositeScreenSide(1);

        cloudView.setOffset(width, height);
        cloudView.setOnShutDownListener(new TrackReporter() {
            @Override
            public void trackShow(String first, String second, String third, String fourth) {

            }

            @Override
            public void trackClick(String first, String second, String third, String fourth) {
                // Dismiss runs before the listener, so isShowing is already false when onDismiss
                // fires.
                dismiss();
                if (dismissListener == null) return;
                dismissListener.onDismiss();
            }
        });
        this.width = width;
        this.height = height;

        popupWindow = new PopupWindow();
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void showCloudWindow(String url) {
        popupWindow.setContentView(cloudView);
        super.show();
        cloudView.setCloudWindow(url);
    }
}
