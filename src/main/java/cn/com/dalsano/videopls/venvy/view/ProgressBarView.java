/*
 * A horizontal progress bar, styled through the horizontal style attribute, with its maximum set
 * to 100.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.widget.ProgressBar;

/** 网页加载进度条（水平，0..100） */
public class ProgressBarView extends ProgressBar {

    public ProgressBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
