/*
 * A ViewPager whose swiping can be turned off.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = true;
	
	public NoScrollViewPager(Context context) {
		super(context);
	}
	
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While noScroll is set, which it is by default, the pager neither consumes nor intercepts
		// touches. Touches reach its children or parent, and swipes never change the page.
		if (noScroll)
			return false;
		else 
			return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else 
			return super.onInterceptTouchEvent(event);
	}
}
