/*
 * Builds StateListDrawable backgrounds that show one drawable while pressed or selected and
 * another otherwise; both methods build the same list.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeFactory {
    /**
     * 创建一个按钮点击效果的背景图片
     * @param pressedResId  按下或选中状态图
     * @param normalResId  默认状态图
     */
    public static StateListDrawable createStateList(Context context, int pressedResId, int normalResId) {
        StateListDrawable stateList = new StateListDrawable();
        // A resource id of -1 means no drawable for that state, so nothing is drawn while the view
        // is in it.
        Drawable pressedState = pressedResId == -1 ? null : context.getResources().getDrawable(pressedResId);
        Drawable normalState = normalResId == -1 ? null : context.getResources().getDrawable(normalResId);
        // StateListDrawable uses the first entry whose states match, so the pressed and selected
        // entries must come before the empty catch-all set.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedState);
        stateList.addState(new int[]{android.R.attr.state_selected}, pressedState);
        // An empty state array matches every state, so this entry is the default normal look.
        stateList.addState(new int[]{}, normalState);
        return stateList;
    }

    public static StateListDrawable createStateListAlt(Context context, int pressedResId, int normalResId) {
        StateListDrawable stateList = new StateListDrawable();
        Drawable pressedState = pressedResId == -1 ? null : context.getResources().getDrawable(pressedResId);
        Drawable normalState = normalResId == -1 ? null : context.getResources().getDrawable(normalResId);
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedState);
        stateList.addState(new int[]{android.R.attr.state_selected}, pressedState);
        stateList.addState(new int[]{}, normalState);
        return stateList;
    }
}
