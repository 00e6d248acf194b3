/*
 * Turns a PlayItem into draggable views on one or both layers, placed at a fixed offset. Call
 * setOffset before bindPointData, because binding builds the views at once from offsetX and
 * offsetY. Vertical views come from LiveViewFactory and landscape views from TypeViewFactory, and
 * both are registered under the item's id. The delete button removes the views and sends a delete
 * through TagController with the view's tag and the item's token; a plain click only removes them.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.view.View;

import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PlayItem;
import cn.com.dalsano.videopls.venvy.session.TagController;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.factory.BaseViewFactory;
import cn.com.dalsano.videopls.venvy.view.factory.LiveViewFactory;
import cn.com.dalsano.videopls.venvy.view.factory.TypeViewFactory;

public class PlayPointBinder {
    private ViewLayoutManager host;
    private PlayItem pointData;
    private String pointId;
    /**
     * Both offsets stay 0 when setOffset is not called before binding.
     */
    private int offsetX, offsetY;
    private Context context;

    public PlayPointBinder(ViewLayoutManager host, Context context) {
        this.host = host;
        this.context = context;
    }


    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void bindPointData(PlayItem pointData) {
        this.pointData = pointData;
        // pointData must be non-null because getId is called on it before any view is built.
        pointId = this.pointData.getId();
        showByDirection();
    }

    private void showByDirection() {
        switch (host.getDirection()) {
            case 0:
                addVerticalBinding();
                break;
            case 1:
                addLandscapeBinding();
                break;
            case 2:
                addVerticalBinding();
                addLandscapeBinding();
                break;
        }
    }

    private boolean isBoth() {
        // Both means direction 2, the same value that makes showByDirection add both views.
        return host.getDirection() == 2;
    }

    private DraggableLayout verticalView;
    private DraggableLayout landscapeView;

    private void addVerticalBinding() {
        BaseViewFactory factory = new LiveViewFactory(context);
        factory.bind(pointData);
        verticalView = factory.createView();
        verticalView.setDirection(0);
        verticalView.setPosition(offsetX, offsetY);
        // Screen type 1 goes with the vertical direction here and 0 with the landscape one.
        verticalView.setScreenType(1);
        verticalView.bind(pointData);
        verticalView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.removeVerticalView(pointId);
                // In both mode, removing one layer's view also removes the other, so the point
                // disappears everywhere.
                if (isBoth()) {
                    host.removeLandscapeView(pointId);
                }
                // The view's tag must be a String or null for this cast to succeed.
                String tag = (String) verticalView.getTag();
                new TagController(tag, pointData.getToken()).delete();
            }
        });

        verticalView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain click removes the views but sends no delete request.
                host.removeVerticalView(pointId);
                if (isBoth()) {
                    host.removeLandscapeView(pointId);
                }
            }
        });
        host.addVerticalView(pointId, verticalView);
        // Only the vertical view is brought to the front after it is added.
        verticalView.bringToFront();
    }

    private void addLandscapeBinding() {
        BaseViewFactory factory = new TypeViewFactory(context);
        factory.bind(pointData);
        landscapeView = factory.createView();
        landscapeView.setDirection(1);
        landscapeView.setScreenType(0);

        landscapeView.setPosition(offsetX, offsetY);

        landscapeView.bind(pointData);
        landscapeView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.removeLandscapeView(pointId);
                if (isBoth()) {
                    host.removeVerticalView(pointId);
                }
                String tag = (String) landscapeView.getTag();
                new TagController(tag, pointData.getToken()).delete();
            }
        });
        landscapeView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.removeLandscapeView(pointId);
                if (isBoth()) {
                    host.removeVerticalView(pointId);
                }
            }
        });
        host.addLandscapeView(pointId, landscapeView);

    }


}
