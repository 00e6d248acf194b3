/*
 * A clickable tab cell for a horizontal LinearLayout, configured through chained setters. It shows
 * a coloured bottom indicator only while selected.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.dalsano.videopls.venvy.util.ShapeFactory;

public class TabItemView extends FrameLayout {

	private Context context;

	private LinearLayout.LayoutParams itemParams;
	/**
	 * Stays -1 until setIndex runs. setIndex must come before setItemSize, because only index 0
	 * skips the left margin and the default -1 would get one.
	 */
	private int index = -1;

	private LayoutParams indicatorParams;

	private View indicator;

	public TabItemView(Context context) {

		super(context);

		this.context = context;


		setClickable(true);
		setEnabled(true);
	}

	protected TabItemView setIndex(int index) {
		this.index = index;
		return this;
	}

	protected TabItemView setItemSize(int itemWidth, int itemHeight,
			int leftMargin) {
		itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

		if (index != 0) {
			itemParams.leftMargin = leftMargin;
		}
		setLayoutParams(itemParams);

		return this;
	}

	protected TabItemView addIndicator(int width, int height) {
		indicator = new View(context);
		indicatorParams = new LayoutParams(width, height);
		indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.setLayoutParams(indicatorParams);
		indicator.setBackgroundColor(Color.parseColor("#54C3EE"));

		addView(indicator);
		return this;
	}

	@Override
	public void setSelected(boolean selected) {

		super.setSelected(selected);

		// addIndicator must have run first, or indicator is null here. INVISIBLE, unlike GONE,
		// keeps the indicator's space in the layout.
		if (selected) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	protected TabItemView setClickHandler(OnClickListener listener) {
		setOnClickListener(listener);

		return this;
	}

	protected TabItemView setShapeBackground(int width, int height) {
		setBackgroundDrawable(ShapeFactory.createStateList(context, width, height));

		return this;
	}
}
