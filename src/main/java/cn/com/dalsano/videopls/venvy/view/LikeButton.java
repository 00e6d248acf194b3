/*
 * Tints a drawable with a colour given as a string and shows the result, so a vote button can
 * switch its look. setTintedImage decodes the resource into sourceBitmap, applyColor builds
 * maskedBitmap pixel by pixel from the colour and the source, and composeImage draws that mask
 * onto a new bitmap set as the image. The fill and mask bitmaps are cached and reused while the
 * source size stays the same.
 */
package cn.com.dalsano.videopls.venvy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

/**
 * 投票Butoon，通过为图片上色实现焦点切换
 */
public class LikeButton extends ImageView {

    private Context context;

    /**
     * Cached scratch bitmap, recreated only when it is missing, recycled or a different size.
     */
    private Bitmap fillBitmap;

    private Bitmap maskedBitmap;

    private Bitmap resultBitmap;

    private Bitmap sourceBitmap;

    public LikeButton(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置按钮的普通资源文件
     */
    public void setImage(int resId) {
        setImageResource(resId);
    }

    /**
     * 设置资源文件，并将此资源文件同所提供的颜色值进行合成，设置到ImageView上
     */
    public void setTintedImage(int drawableId, String alphaSrcColor) {
        // The colour string is parsed by Color.parseColor, so it must be in a format that method
        // accepts, such as #AARRGGBB.
        this.sourceBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, null);
        applyColor(alphaSrcColor);
        composeImage();
    }

    /**
     * 获取资源文件中的点图像信息，并上色，图像信息放到Bitmap对象中
     */
    private void applyColor(String alphaSrcColor) {
        // Returns without changing the mask when the resource could not be decoded.
        if (null == sourceBitmap) return;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        if(null == fillBitmap || fillBitmap.isRecycled() || fillBitmap.getWidth() != width || fillBitmap.getHeight() != height)  fillBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if(null == maskedBitmap || maskedBitmap.getWidth() != width || maskedBitmap.getHeight() != height) maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        int[] fillColors = new int[width * height];
        int[] sourceColors = new int[width * height];

        fillBitmap.getPixels(fillColors, 0, width, 0, 0, width, height);
        sourceBitmap.getPixels(sourceColors, 0, width, 0, 0, width, height);

        //init fill area，设置颜色
        for (int i = 0; i < sourceColors.length; i++) {
            fillColors[i] = Color.parseColor(alphaSrcColor);
        }
        //apply fill area
        for (int i = 0; i < sourceColors.length; i++) {
            // Fully transparent source pixels (value 0) stay transparent. Other pixels keep only
            // the bits set in both colour and source, so white areas take the colour and dark ones
            // stay dark. For example, 0xFFFF0000 and 0x80FFFFFF give 0x80FF0000.
            if (sourceColors[i] == 0) {
                fillColors[i] = 0;
            } else {
                fillColors[i] &= sourceColors[i];
            }
        }
        maskedBitmap.setPixels(fillColors, 0, width, 0, 0, width, height);
    }

    /**
     * 将上色后的Bitmap绘制到一张新的Bitmap上，并设置到ImageView上
     */
    private void composeImage() {
        // A new result bitmap is allocated on every call, with the same size as the source.
        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);

        if(null == resultBitmap || resultBitmap.isRecycled()) {
            Log.e("", "compose ERROR: composedBitmap is not valuable");
            return;
        }
        if(null == maskedBitmap || maskedBitmap.isRecycled()) {
            Log.e("", "compose ERROR: resultBitmap is not valuable");
            return;
        }
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(maskedBitmap, 0f, 0f, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        setImageBitmap(resultBitmap);
    }
}
