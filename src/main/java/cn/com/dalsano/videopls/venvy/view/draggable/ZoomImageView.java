package cn.com.dalsano.videopls.venvy.view.draggable;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.com.dalsano.videopls.venvy.session.WedgePositionCalculator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Draggable image that can also be resized with a pinch. When the final image loads, the view is
 * sized to the image's pixel size times scaleRatio.
 */
public class ZoomImageView extends DraggableLayout {

    protected SimpleDraweeView imageView;
    private ScaleGestureDetector scaleDetector = null;


    private long lastScaleTime;
    private boolean canDrag = true;
    /**
     * For example, a 400x300 image gives a 200x150 view.
     */
    private float scaleRatio = 0.5f;

    public ZoomImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * During a pinch, pressed is cleared so the long-press mask never opens. Dragging stays
     * blocked until the second pointer lifts.
     */
    private void updateTouchState(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canDrag = false;
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pressed = false;
                break;
            // only the second pointer going up re-enables dragging
            case MotionEvent.ACTION_POINTER_2_UP:
                canDrag = true;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-pointer events go to the scale detector only while idle. In any other status they
        // are dropped.
        if (event.getPointerCount() > 1) {
            if (isStatusIdle()) {
                updateTouchState(event);
                return scaleDetector.onTouchEvent(event);
            }
        } else {
            // Single-finger events are ignored for 200 ms after a pinch ends, so the finger still
            // down does not jerk the view.
            if (System.currentTimeMillis() - lastScaleTime > 200 && canDrag) {
                return super.onTouchEvent(event);
            }
        }
        return false;
    }

    /**
     * The size also comes from the calculator, because bind's updateLayoutParams reads width and
     * height.
     */
    @Override
    public void setLocation(WedgePositionCalculator positionCalculator) {
        super.setLocation(positionCalculator);
        this.width = positionCalculator.getWidth();
        this.height = positionCalculator.getHeight();
    }

    @Override
    protected void updateLayoutParams() {
        layoutParams = new LayoutParams(width, height);
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void createChildViews() {
        createImageView();
    }

    private void createImageView() {
        imageView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        imageView.setHierarchy(hierarchy);
        final LayoutParams layoutParams = new LayoutParams(-1, -1);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    @Override
    public void loadImage() {
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
                onImageSet(id, info, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                onImageSet(id, imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            // Skipped once locked, so a locked view keeps its size. Otherwise the view is pulled
            // left or up to fit the setDirection bounds. For example, with screenWidth 1080, posX
            // 1000 and width 200, posX becomes 880.
            public void onImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
                if (info == null) {
                    return;
                }
                if (locked) {
                    return;
                }
                int imageHeight = info.getHeight();
                int imageWidth = info.getWidth();
                width = (int) (imageWidth * scaleRatio);
                height = (int) (imageHeight * scaleRatio);
                if (posX + width > screenWidth) {
                    posX = screenWidth - width;
                }
                if (posY + height > screenHeight) {
                    posY = screenHeight - height;
                }
                layoutParams.leftMargin = posX;
                layoutParams.topMargin = posY;
                layoutParams.width = width;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }

            // intermediate images do not resize the view
            public void onImageSet(String id, @Nullable ImageInfo info) {
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getPic())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event. For example, 1.1 on 200x150
            // gives 220x165, and truncation to int accumulates across events.
            float ratio = detector.getScaleFactor();
            int newWidth = (int) (width * ratio);
            int newHeight = (int) (height * ratio);
            // Growth that would cross the right or bottom edge is ignored for that event.
            // Shrinking is always applied.
            if (posX + newWidth > screenWidth || posY + newHeight > screenHeight) {
                return true;
            } else {
                width = newWidth;
                height = newHeight;
                layoutParams.width = width;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // This timestamp drives the 200 ms drag guard in onTouchEvent.
            lastScaleTime = System.currentTimeMillis();
        }
    }

}
