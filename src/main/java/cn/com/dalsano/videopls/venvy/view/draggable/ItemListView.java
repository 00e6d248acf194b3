/*
 * A draggable vertical list of text labels, one row per rule of the item, sized to its widest
 * label and kept on screen. updateLayoutParams sets the row height and the starting margins,
 * createChildViews makes the column, and loadImage fills it and fixes the final size and position.
 * loadImage relies on itemHeight from updateLayoutParams.
 */
package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.lib.common.utils.ViewUtil;
import cn.com.dalsano.videopls.venvy.style.ColorPalette;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;

import java.util.List;

public class ItemListView extends DraggableLayout {
    private LinearLayout itemList;
    private int itemHeight;

    public ItemListView(Context context) {
        super(context);
    }

    @Override
    protected void updateLayoutParams() {
        itemHeight = DensityUtil.dpToPx(context, 35);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void createChildViews() {
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        addView(itemList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void loadImage() {
        List<ButtonInfo> buttonInfoesList = item.getRules();
        int listSize = buttonInfoesList.size();

        AppLog.log("itemHeight===" + itemHeight);
        // Each row is 35dp plus a 3dp top margin; at density 2, three rules give 3 * (70 + 6) =
        // 228px.
        height = listSize * (itemHeight + DensityUtil.dpToPx(context, 3));

        for (int index = 0; index < listSize; index++) {
            String text = buttonInfoesList.get(index).getText();
            addItem(text, index);
        }

        // Shifts the view left or up so its far edge meets the screen edge, e.g. screenWidth 1080,
        // width 300 and posX 900 give posX 780.
        if (posX + width > screenWidth) {
            posX = screenWidth - width;
        }
        if (posY + height > screenHeight) {
            posY = screenHeight - height;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    private void addItem(String itemName, int index) {
        TextView item = new TextView(context);
        item.setTextSize(13);
        item.setTextScaleX(1);
        item.setSingleLine();
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setGravity(Gravity.CENTER);
        // The background cycles through palette entries 0, 1, 2 by row index, and setAlpha(100)
        // out of 255 makes it translucent.
        item.setBackgroundColor(ColorPalette.get(index % 3));
        int padding = DensityUtil.dpToPx(context, 15);
        item.setPadding(padding, 0, padding, 0);
        item.getBackground().setAlpha(100);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        params.topMargin = DensityUtil.dpToPx(context, 3);
        item.setLayoutParams(params);
        itemList.addView(item);

        item.setText(itemName);
        // Text is set before measuring, so width grows to the widest single-line label including
        // its 15dp side padding.
        int measuredWidth = ViewUtil.measureWidth(item);
        if (width < measuredWidth) {
            width = measuredWidth;
        }
    }
}
