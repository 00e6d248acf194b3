/*
 * An ImageView that sweeps a bright band across a mask image, left-to-right or right-to-left.
 * setup fixes the draw size and direction and must be called before onDraw paints anything.
 * startAnimation moves the band position on a background thread in 0.1 steps. Each step posts to a
 * handler that calls postInvalidate. onDraw then composites the mask with a fresh band bitmap
 * using DST_IN, so only the part of the mask under the band shows.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.com.sdk.common.utils.ResourceUtils;
import cn.com.dalsano.videopls.venvy.layout.align.Alignment.Direction;

public class WaveLineView extends ImageView {


    /**
     * Drawable resource found by name in the constructor; onDraw casts it to BitmapDrawable, so it
     * must be a plain bitmap.
     */
    int resId = 0;

    private Context context;
    /**
     * DST_IN keeps what is already in the layer (the mask) only where the new source is opaque,
     * and scales it by the source alpha.
     */
    private static final Xfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Band start as a percent of width, running from -20 to 100. The band is 20 percent wide, so
     * both ends let it slide fully on and off.
     */
    private float progress = 100;
    /**
     * 缓存Bitmap
     */
    private Bitmap cacheBitmap;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 绘画条件
     */
    private boolean ready = false;

    /**
     * 条线左右移动的方向
     */
    private Direction direction;
    /**
     * Draw size given to setup; both the layer and the band bitmap use it instead of the view's
     * measured size.
     */
    private int width = 0;
    private int height = 0;
    /**
     * 滑动状态
     */
    private boolean idle = true;

    /**
     * The resource is resolved once here; the bitmap itself is fetched again on every draw.
     */
    public WaveLineView(Context context) {
        super(context);
        this.context = context;
        resId = ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_waveline");
    }

    /**
     * Until this runs, ready is false and onDraw paints nothing.
     */
    public void setup(int width, int height, Direction direction) {
        this.width = width;
        this.height = height;
        ready = true;
        this.direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The resource is loaded on every frame while ready is true.
        if (ready) {
            BitmapDrawable shape = (BitmapDrawable) this.context.getResources().getDrawable(resId);
            Bitmap bitmap = null;
            // RIGHT mirrors the mask so it faces the way the band travels; LEFT uses it as is.
            if (direction == Direction.RIGHT) {
                Bitmap originBitmap = shape.getBitmap();
                // preScale(-1, 1) flips x about the origin; createBitmap then re-bases the result
                // into a new bitmap of the same size.
                Matrix m = new Matrix();
                m.preScale(-1, 1);// 镜像水平翻转
                bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), m, false);
            } else if (direction == Direction.LEFT) {
                bitmap = shape.getBitmap();
            }
            Drawable mask = new BitmapDrawable(bitmap);
            if (mask == null) {
                return;
            }
            if (mask instanceof NinePatchDrawable) {
                return;
            }
            initPaint();
            // Draws into an offscreen layer the size of the draw area, so DST_IN only mixes the
            // mask with the band, not with what is behind the view.
            final int saved = canvas.saveLayer(0, 0, width, height, null,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            // The mask is stretched to the full draw size so it lines up with the band bitmap.
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
            // Each frame makes a new band bitmap for the current progress, recycling the one from
            // the last frame.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = createWaveBitmap(width, height);
            } else {
                cacheBitmap = createWaveBitmap(width, height);
            }
            // The band's opaque pixels keep the mask; everything outside the band becomes
            // transparent.
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
            // Merges the layer back onto the view's canvas.
            canvas.restoreToCount(saved);
        }
    }

    /**
     * 画笔初始化
     */
    private void initPaint() {
        // Created once and reused on every frame, since the mode and flags never change.
        if (paint == null) {
            paint = new Paint();
            paint.setFilterBitmap(false);
            paint.setAntiAlias(true);
            paint.setXfermode(dstInMode);
        }
    }

    /**
     * Returns a transparent w by h bitmap with one opaque rectangle, 20 percent wide, at the
     * progress position; the default Paint fills in solid black.
     */
    public Bitmap createWaveBitmap(int w, int h) {
        Bitmap newBitmaps = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvast = new Canvas(newBitmaps);
        Paint paint = new Paint();

        RectF rectF = null;
        // Band partly off the left edge. For example, progress -10 with w 200 gives x from 0 to
        // 20.
        if (progress < 0) {
            rectF = new RectF(0, 0, (progress + 20) / 100 * w, h);
        } else if (progress > 80) {
            rectF = new RectF(progress / 100 * w, 0, w, h);
        } else {
            // Band fully inside. For example, progress 40 with w 200 gives x from 80 to 120.
            rectF = new RectF(progress / 100 * w, 0, (progress + 20) / 100 * w, h);
        }
        canvast.drawRect(rectF, paint);
        return newBitmaps;
    }

    /**
     * 设置动画
     */
    public synchronized void startAnimation() {
        // While a sweep is running, further calls do nothing; idle turns true again only when the
        // worker loop ends.
        if (idle) {
            idle = false;
            // Sets the start edge for the direction; any other direction leaves progress as it is.
            if (direction == Direction.RIGHT) {
                progress = -20;
            } else if (direction == Direction.LEFT) {
                progress = 100;
            }

            // One new thread per sweep; it stops when progress passes the far edge.
            new Thread(new WaveRunnable()).start();
        }
    }

    /**
     * About 1200 steps of 0.1 cover the 120-point range, with about 1 ms of sleep and one redraw
     * message per step.
     */
    public class WaveRunnable implements Runnable {

        @Override
        public void run() {
            // RIGHT counts up from -20 until it reaches 100; LEFT counts down from 100 until it
            // passes -20.
            if (direction == Direction.RIGHT) {
                while (progress < 100) {
                    try {
                        Thread.sleep(1);
                        // Written from the worker thread and read by onDraw on the UI thread.
                        progress = (float) (progress + 0.1);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                    }
                }
            } else if (direction == Direction.LEFT) {
                // An interruption only skips a sleep; the loop keeps going.
                while (progress > -20) {
                    try {
                        Thread.sleep(1);
                        progress = (float) (progress - 0.1);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Lets startAnimation begin the next sweep.
            idle = true;
        }
    }

    /**
     * The worker only posts messages; this handler turns each one into a redraw request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Asks for onDraw to run again with the latest progress value.
            postInvalidate();
        }
    };


}
