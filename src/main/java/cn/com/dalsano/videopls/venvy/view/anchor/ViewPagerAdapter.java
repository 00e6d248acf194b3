/*
 * Serves a fixed list of prebuilt grids to a ViewPager, one grid per page.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<GridView> pages;

	protected ViewPagerAdapter() {
	}

	protected void setPages(List<GridView> list) {
		this.pages = list;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// setPages must run before the adapter is attached, or pages is null here.
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(pages.get(position), 0);
		// The page view itself is the key object, which isViewFromObject matches by identity.
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(pages.get(position));
	}
}
