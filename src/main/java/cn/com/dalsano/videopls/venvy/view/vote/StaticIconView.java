/*
 * Shows the vote card's picture as a clickable 180x60 dp icon, placed at a point from
 * WedgePositionCalculator and pulled back so it does not overflow the video's right or bottom
 * edge. The constructor builds the icon and adds it. bindData must come next to load the picture,
 * set the icon's position and play a scale-in animation. Clicks on the icon go to the listener set
 * by setImgClickListener, if one is set.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.prefs.Animations;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <b>包名</b> cn.com.dalsano.videopls.venvy.view.vote<br>
 * <b>描述</b>投票静态图标<br>
 */
public class StaticIconView extends FrameLayout {
    private Element data;// 直播的bean文件
    private SimpleDraweeView icon;// 图标
    private OnClickListener clickListener;
    private Context context;

    public StaticIconView(Context context) {
        super(context);
        // Stored before initView because createIcon builds the image view from this field.
        this.context = context;
        initView();
    }

    public void setImgClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void initLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public void initView() {
        initLayoutParams();
        createIcon();
        addView(icon);
    }

    private void createIcon() {
        icon = new SimpleDraweeView(context);
        // FIT_START keeps the picture's aspect ratio and aligns it to the top-left of the 180x60
        // dp box.
        icon.setScaleType(ImageView.ScaleType.FIT_START);
        icon.setClickable(true);
        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void bindData(UserSession session,Element data) {
        this.data = data;
        // getCard() is not null-checked, so a card-less element throws here.
        String url = data.getCard().getPic();
        setIcon(url);
        WedgePositionCalculator calculator = new WedgePositionCalculator();
        calculator.setDirection(1);
        calculator.setData(data);
        calculator.setAutoAdjust(true);
        // The calculator supplies both the raw position and the video size used for clamping
        // below.
        calculator.computeLayout(0, 0);
        int videoWidth = calculator.getVideoWidth();
        int videoHeight = calculator.getVideoHeight();
        int x = calculator.getX();
        int y = calculator.getY();
        int width = DensityUtil.dpToPx(context,180);
        int height = DensityUtil.dpToPx(context,60);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Shifts the icon left so that its right edge meets the video edge, e.g. videoWidth 1000,
        // width 360, x 700 becomes 640.
        if (x + width > videoWidth) {
            x = videoWidth - width;
        }
        // The same clamp applies vertically: videoHeight 600, height 120, y 520 becomes 480.
        if (y + height > videoHeight) {
            y = videoHeight - height;
        }
        // With no gravity set, these margins are measured from the parent's top-left corner.
        params.leftMargin = x;
        params.topMargin = y;
        icon.setLayoutParams(params);
        playIconAnimation();

    }

    public void playIconAnimation() {
        // A new scale-in animation is built on each call, so replaying it does not reuse an
        // animation that has already finished.
        Animation scaleIn = Animations.createScaleIn();
        icon.startAnimation(scaleIn);
    }

    // 当view被清除的时候

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        icon.clearAnimation();

    }

    /**
     * An empty URL leaves the current picture in place, and image errors are swallowed.
     */
    public void setIcon(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                icon.setImageURI(url);
            }
        } catch (Exception e) {
        }
    }
}
