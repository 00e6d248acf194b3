/*
 * Renders one product card as a fixed-size tile. The top is a cover image with a one-line title
 * over its lower edge. Below it is a strip holding a price label and, when the card has a button,
 * a cart icon. setItemSize must run before setData, because the strip height it computes sizes the
 * containers and the cart icon. setData then binds the Card and attaches both containers. A click
 * on the tile reports the card through the EventReporter given to setOnItemClickListener.
 */
package cn.com.dalsano.videopls.venvy.view.shopping;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnClickShoppingChartListener;
import cn.com.dalsano.videopls.venvy.listener.EventReporter;
import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Button2;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.view.AnimatedImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShoppingItemView2 extends FrameLayout {

    protected Context mContext;
    private FrameLayout.LayoutParams imageContainerParams;
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private FrameLayout infoContainer;
    private FrameLayout imageContainer;
    private FrameLayout.LayoutParams coverParams;
    private FrameLayout.LayoutParams infoContainerParams;
    private Card itemData;

    /**
     * 图片展示高度
     */
    private int imageHeight = 0;
    /**
     * Height of the price/cart strip left below the image; 0 until setItemSize runs.
     */
    private int infoHeight = 0;
    protected EventReporter itemClickListener;
    private OnClickShoppingChartListener shoppingChartListener;
    private boolean loaded = false;

    public ShoppingItemView2(Context context) {
        super(context);
        initLiveLayout(context);
    }

    public void setItemSize(int width, int height, int position) {
        // The tile is sized for a horizontal LinearLayout, with an 8dp gap on its left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = DensityUtil.dp2px(mContext, 8f);
        setLayoutParams(params);
        // Keeps the image almost square: width 118 gives 117 px; the rest of height becomes the
        // info strip.
        imageHeight = width * 117 / 118;

        //cover
        coverParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
        coverImage.setLayoutParams(coverParams);

        //image container
        imageContainerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
        imageContainer.setLayoutParams(imageContainerParams);


        // ShoppingListView2 passes height as width*117/118 + width*20/118, so width 118 gives 137
        // - 117 = 20 px for the strip.
        infoHeight = height - imageHeight;
        infoContainerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, infoHeight);
        infoContainerParams.gravity = Gravity.BOTTOM;
        infoContainer.setLayoutParams(infoContainerParams);
    }

    public void initLiveLayout(Context context) {
        mContext = context;
        coverImage = new SimpleDraweeView(mContext);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageContainer=new FrameLayout(mContext);

        //根布局背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Border and fill share the same translucent black; the 1dp padding below keeps the
        // children inside that border.
        gradientDrawable.setStroke(DensityUtil.dp2px(mContext, 1), Color.parseColor("#54000000"));
        gradientDrawable.setColor(Color.parseColor("#54000000"));
        this.setBackgroundDrawable(gradientDrawable);
        int padding = DensityUtil.dp2px(mContext, 1f);
        this.setPadding(padding, padding, padding, padding);

        //信息条
        infoContainer=new FrameLayout(mContext);

        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.BOTTOM);
        titleView.setPadding(DensityUtil.dp2px(mContext, 5f), 0, 0, DensityUtil.dp2px(mContext, 2f));
        titleView.setBackgroundResource((ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_title_bg")));
        titleView.setMaxEms(10);
        // The title shows at most one line of about 10 ems, with a trailing ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setMaxLines(1);
        titleView.setTextColor(Color.WHITE);
        titleView.setLineSpacing((float) DensityUtil.dp2px(mContext, 1f), 1.0F);
        titleView.setTextSize(10);
        this.setClickable(true);
    }

    public void setOnItemClickListener(EventReporter itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Card getItemData() {
        return itemData;
    }

    /**
     * Children are built and both containers are attached here, not in the constructor, so a tile
     * stays empty until it gets data.
     */
    public void setData(final Card card) {
        this.itemData = card;
        // Any exception thrown while binding is caught and ignored, so the tile keeps whatever
        // children were already added.
        try {
            //设置数据
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card and listener are read at click time. Nothing happens if the card
                    // has no buttons or no listener is set. Otherwise the URL event is sent only
                    // when the first button's URL is non-empty, passing that URL, the description
                    // and the id. report(card) runs in either case.
                    List<Button2> buttons = card.getButtons();
                    if (buttons.size() > 0 && itemClickListener != null) {
                        String url = buttons.get(0).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            String id = card.getId();
                            String text = card.getDescription();
                            itemClickListener.reportEvent(url, text, id);
                        }
                        itemClickListener.report(card);
                    }
                }
            });

            //set info
            bindSubtitle();
            //set cart
            addCartIcon();
            //set image
            bindImage();
            //set title
            bindTitle();

            // The image container is added last, so it is drawn above the strip; the strip's
            // BOTTOM gravity keeps it below the image.
            addView(infoContainer);
            addView(imageContainer);
        }catch (Exception e){}

    }

    private void bindImage() {
        if (itemData.getLabels() != null && itemData.getLabels().size() > 0) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Only the first label is used, as the image URI. Passing the old controller lets
            // Fresco reuse it instead of building anew.
            PipelineDraweeController build1 = (PipelineDraweeController) builder.setUri((String) itemData.getLabels().get(0)).setOldController(coverImage.getController()).build();

            coverImage.setController(build1);
        }
        // The cover view is attached even when there are no labels, leaving an empty image area.
        imageContainer.addView(coverImage);
    }

    private void bindTitle() {
        List<ButtonInfo> buttons = itemData.getInfos();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // Spans the full width at the bottom-left of the image container and is added after the
        // cover, so the title overlays the image's lower edge.
        titleView.setLayoutParams(params);

        // The first info entry is the title; with no entries the title stays empty.
        if (buttons.size() > 0) {
            ButtonInfo buttonInfo = buttons.get(0);
            titleView.setText(buttonInfo.getText());
        }

        imageContainer.addView(titleView);

    }

    private TextView createLabel(String desText, OnClickListener onClickListener) {
        TextView infoTextView = new TextView(mContext);
        infoTextView.setTextSize(10);
        infoTextView.setText(desText);
        infoTextView.setSingleLine();
        infoTextView.setTextColor(Color.parseColor("#FF9933"));
        infoTextView.setGravity(Gravity.LEFT);
        infoTextView.setOnClickListener(onClickListener);
        return infoTextView;
    }

    private void bindSubtitle() {
        List<ButtonInfo> buttons = itemData.getInfos();
        // The second info entry is shown as the price; fewer than two entries give an empty label.
        String price = buttons.size() > 1 ? buttons.get(1).getText() : "";
        TextView priceTextView = createLabel(price, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin= DensityUtil.dp2px(mContext, 3f);
        priceTextView.setLayoutParams(params);

        infoContainer.addView(priceTextView);
    }

    private void addCartIcon() {
        if (itemData.getButtons().size() > 0) {
            Button2 button = itemData.getButtons().get(0);
            AnimatedImageView cartView = new AnimatedImageView(mContext);
            cartView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_live_shop_prompt_cart"));
            // The icon is a square as tall as the info strip, so it is 0 x 0 if setItemSize has
            // not run.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(infoHeight, infoHeight);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            cartView.setLayoutParams(params);
            infoContainer.addView(cartView);
            button.getPic();
        }


    }


    public void setClickShoppingChartListener(OnClickShoppingChartListener listener) {
        shoppingChartListener = listener;
    }
}
