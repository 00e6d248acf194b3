/*
 * Builds a narrow vertical strip with a tappable close image at the top and a draggable handle
 * image at the bottom, both loaded through Fresco with animation autoplay. The constructor sizes
 * the strip first because both children reuse its width. Taps go to an optional close listener,
 * and drag events go straight to the listener handed to the handle.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.OnCloseListener;
import cn.com.sdk.common.utils.DensityUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class AnchorCloseView extends FrameLayout {


	/**
	 * Pixel size of the strip, from 30dp by 70dp. Each child is a width-by-width square, so the
	 * two 30dp squares leave a 10dp gap between them.
	 */
	private int width=0, height=0;

	private Context context;

	private SimpleDraweeView closeButton;
	private LayoutParams closeButtonParams;

	private DragImageView dragView;
	private LayoutParams dragViewParams;
	
	private LayoutParams layoutParams;

	protected AnchorCloseView(Context context) {
		super(context);
		this.context = context;

		// Must run before the two child builders because they read width; run later, both children
		// would get zero-sized params.
		initLayout();

		initCloseButton();

		initDragView();

		addView(closeButton);
		addView(dragView);
	}

	protected void setDragListener(DragImageView.DragListener listener) {
		dragView.setDragListener(listener);
	};

	/**
	 * Replaces the params set in initLayout. AnchorLayout passes the same 30dp by 70dp size, plus
	 * top-right gravity.
	 */
	protected void applyParams(LayoutParams params) {
		layoutParams = params;
		setLayoutParams(layoutParams);
	}
	
	private void initLayout() {
		width = DensityUtil.dip2px(context, 30);
		height = DensityUtil.dip2px(context, 70);

		layoutParams = new LayoutParams(width, height);
		setLayoutParams(layoutParams);
	}

	private void initDragView() {
		dragView = new DragImageView(context);
		
		dragViewParams = new LayoutParams(width, width);
		dragViewParams.gravity = Gravity.BOTTOM;
		dragView.setLayoutParams(dragViewParams);

		AbstractDraweeController controller = Fresco
				.newDraweeControllerBuilder()
				.setUri("http://cdn.example/images/android/live_anchor_drag.png")
				.setAutoPlayAnimations(true).build();
		dragView.setController(controller);
	}

	private OnCloseListener listener;
	
	private void initCloseButton() {
		closeButton = new SimpleDraweeView(context);
		
		closeButton.setClickable(true);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps made before setOnCloseListener has run are ignored.
				if(listener!=null){
					listener.onClose();
				}
			}
		});
		closeButtonParams = new LayoutParams(width, width);
		closeButton.setLayoutParams(closeButtonParams);
		
		AbstractDraweeController controller=Fresco.newDraweeControllerBuilder().setUri("http://cdn.example/images/android/live_anchor_close.png")
				.setAutoPlayAnimations(true).build();
		closeButton.setController(controller);
	}

	protected void setOnCloseListener(OnCloseListener listener) {
		this.listener=listener;
	}
}
