/*
 * Cuts a vertical strip image into 38 square frames once and keeps them in a lazily created
 * singleton shared by every caller.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.dalsano.videopls.venvy.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动画的每一帧
 */
public class FrameLoader {
    private static FrameLoader instance;
    private List<BitmapFrame> frames;

    private FrameLoader(Context context) {
        frames = new ArrayList<>(38);
        loadFrames(context);
    }

    public static List<BitmapFrame> getFrames(Context context) {
        if (instance == null) {
            // Only the first caller's context is used for loading; later contexts are ignored.
            instance = new FrameLoader(context);
        }
        return instance.frames;
    }

    private void loadFrames(Context context) {
        //加载所有的帧，每个帧都是从顶部分割图片
        final int frameSize = 38;
        Bitmap sourceBitmap = ResourceHelper.getBitmap(context, "venvy_live_praise_shit");
        int width = sourceBitmap.getWidth();
        for (int i = 0; i < frameSize; i++) {
            BitmapFrame bitmapFrame = new BitmapFrame();
            // Frame i is the width-by-width square starting i widths down, e.g. width 100 puts
            // frame 5 at y 500, so the source must be at least 38 widths tall.
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, i * width, width, width);
            bitmapFrame.setBitmap(bitmap);
            frames.add(bitmapFrame);
        }
    }
}
