/*
 * Builds a full-size transparent overlay. It holds a small group pinned to the right edge, centred
 * vertically and 15dp in from the edge: a clickable 35dp icon with an 8dp badge drawable at its
 * top-right corner. The whole layout is built once in the constructor. getIconView hands out the
 * icon so callers can attach click handling.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.drawable.BadgeDrawable;

public class ShopPromptView extends FrameLayout {
    private AnimatedImageView promptIcon;
    private Context mContext;
    private AnimatedImageView badgeView;

    public ShopPromptView(Context context) {
        super(context);
        this.mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        LayoutParams layoutParams;

        // 最外层
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(layoutParams);

        // 中间层
        FrameLayout middle = new FrameLayout(context);
        // layoutParams is reused here for the middle group; the outer params were already handed
        // to setLayoutParams, and these are the ones applied at addView below.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = DensityUtil.dp2px(context,15);


        //内部icon
        promptIcon = new AnimatedImageView(context);
        promptIcon.setImageResource(ResourceUtils.getDrawableId(context,"venvy_live_shop_prompt_icon"));
        promptIcon.setClickable(true);


        int size = DensityUtil.dp2px(context,35);
        LayoutParams iconLp = new LayoutParams(size,size);

        // 右上角圆点
        badgeView = new AnimatedImageView(context);
        BadgeDrawable badgeDrawable = BadgeDrawable.create().withText("",Color.parseColor("#F6A623"));
        badgeView.setImageDrawable(badgeDrawable);
        int valueSize = DensityUtil.dp2px(context,8);
        LayoutParams badgeLp = new LayoutParams(valueSize,valueSize);
        // middle wraps the 35dp icon, so TOP|RIGHT places the badge over the icon's top-right
        // corner.
        badgeLp.gravity = Gravity.TOP | Gravity.RIGHT;

        // add view
        addView(middle,layoutParams);
        // The icon is added before the badge so the badge is drawn on top of it.
        middle.addView(promptIcon,iconLp);
        middle.addView(badgeView,badgeLp);
    }

    public View getIconView(){
        return promptIcon;
    }

}
