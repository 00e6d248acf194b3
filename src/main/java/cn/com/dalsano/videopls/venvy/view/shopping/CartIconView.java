/*
 * Shows a fixed-size 40 dp cart image that setLocation places at a fraction of the full-screen
 * video size. It then holds the image on screen for one second through an animation and notifies
 * the registered FinishListener. setCloudGoods must run before setLocation, because the layout
 * info passed to WedgePositionCalculator comes from that element.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.com.sdk.common.listener.SimpleAnimationListener;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.listener.FinishListener;

import com.facebook.drawee.view.SimpleDraweeView;

public class CartIconView extends SimpleDraweeView {

	private Context mContext;
	private int size;
	private FinishListener countDownListener;
	private FrameLayout.LayoutParams layoutParams;
	private Element cloudGoods;
	private int videoHeight;
	private int videoWidth;
	private int leftOffset;
	private int topOffset;
	
	public CartIconView(Context context) {
		super(context);
		mContext = context;
		size = DensityUtil.dpToPx(mContext, 40);
		initView();
	}
	
	private void initView(){
		//设置布局参数
		layoutParams = new FrameLayout.LayoutParams(size, size);
		setLayoutParams(layoutParams);
		//设置图片
		setImageURI("http://sdk.cdn.example/images/android/live_goods_car.png");
	}
	
	/**
	 * Margins come from the computed full-screen video size. For a 1920 x 1080 video, leftOffset
	 * is 1536 and topOffset is (int) 496.8 = 496. The cast relies on the FrameLayout.LayoutParams
	 * set in initView.
	 */
	public void setLocation(int screenAspectRatio){
		//计算窗口大小
		WedgePositionCalculator calculator = new WedgePositionCalculator();
		calculator.setLayoutInfo(cloudGoods.getLayout());
		calculator.setDirection(screenAspectRatio);
		calculator.setFullScreen(true);
		calculator.computeLayout(0, 0);
		videoWidth = calculator.getVideoWidth();
		videoHeight = calculator.getVideoHeight();
		//计算适当的位置
		leftOffset = (int)(videoWidth * 0.8f);
		topOffset = (int)(videoHeight * 0.46f);
		layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		layoutParams.leftMargin = leftOffset;
		layoutParams.topMargin = topOffset;
		setLayoutParams(layoutParams);
		startFadeAnimation();
	}
	
	private void startFadeAnimation(){
		// Alpha runs from 1 to 1, so the view stays fully opaque and the animation acts as a 1000
		// ms timer whose end triggers onFinish. With no listener set, it ends silently.
		AlphaAnimation animation = new AlphaAnimation(1f, 1f);
		animation.setDuration(1000);
		animation.setAnimationListener(new SimpleAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(null != countDownListener){
					countDownListener.onFinish();
				}
			}
		});
		startAnimation(animation);
	}
	
	public void setOnTimeCountDownListener(FinishListener countDownListener){
		this.countDownListener = countDownListener;
	}
	
	public void setCloudGoods(Element cloudGoods){
		this.cloudGoods = cloudGoods;
	}
}
