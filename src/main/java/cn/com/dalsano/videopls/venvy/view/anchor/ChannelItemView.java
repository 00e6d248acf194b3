/*
 * One cell of the channel grid: an image on top with a single-line centered title below it, plus
 * the PlayItem it shows and the ViewLayoutManager that the drag code reads back. Setup is a chain
 * that has to run in order: setItemSize, initImage, initTitle, then bindData. initTitle reads the
 * image height stored by initImage, and setText and bindData need the title view that initTitle
 * creates, while setImg needs the image view from initImage.
 */
package cn.com.dalsano.videopls.venvy.view.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.videopls.venvy.listener.ViewLayoutManager;
import cn.com.dalsano.videopls.venvy.model.PlayItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 具体的频道详情布局
 */
 public class ChannelItemView extends FrameLayout {
    private AbsListView.LayoutParams itemParams;
    private Context context;
    private SimpleDraweeView image;
    private FrameLayout.LayoutParams imageParams;
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    private PlayItem data;
    private ViewLayoutManager listener;
    /**
     * All sizes stay 0 until setItemSize and initImage store real values.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * The drag listener reads this manager back to add and remove the bubble and to build the play
     * point.
     */
    public ViewLayoutManager getVenvyLivelistener() {
        return listener;
    }

    public void setVenvyLivelistener(ViewLayoutManager listener) {
        this.listener = listener;
    }


    public ChannelItemView(Context context) {
        super(context);
        this.context = context;
        setClickable(false);
    }

    public void bindData(PlayItem item) {
        this.data = item;
        setText(item.getTitle());
    }

    public PlayItem getData() {
        return data;
    }

    protected ChannelItemView setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        // Cells are handed to a GridView, whose children carry AbsListView.LayoutParams rather
        // than FrameLayout ones.
        itemParams = new AbsListView.LayoutParams(width, height);  //注意不是LayoutParams哦
        setLayoutParams(itemParams);
        return this;
    }

    protected ChannelItemView initImage(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        image = new SimpleDraweeView(context);
        imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(imageParams);
        addView(image);
        return this;
    }

    protected void initTitle(int margin) {
        titleView = new TextView(context);
        titleView.setTextSize(8);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The title starts just below the image, for example a 35 dp image plus 3 dp spacing puts
        // it 38 dp from the top.
        titleParams.topMargin = imageHeight + margin;
        titleView.setLayoutParams(titleParams);
        addView(titleView);
    }

    /**
     * Needs initTitle to have run, since titleView is null before that.
     */
    protected void setText(String title) {
        titleView.setText(title);
    }

    /**
     * Each call builds a new controller, so a later URL replaces any load still in progress.
     */
    protected void setImg(String url) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .build();
        image.setController(controller);
    }

}
