/* The host's part of the example: an app's Activity that lays VenvyLiveLayout over its player view and starts it. */
package example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;

/**
 * Builds a screen with a black full-size view standing in for the player and a full-size
 * VenvyLiveLayout stacked above it. It configures that layout from the launching Intent and the
 * display size, then starts it, and onDestroy tears the layout down before the Activity goes.
 * Fresco is set up once per process, before any view exists, with native code disabled and the
 * Java transcoder, so image loading needs no native libraries. getLiveLayout hands out the same
 * instance, so callers can inspect the overlays it shows.
 */
public class HostActivity extends Activity {
    /**
     * Intent extra holding the token passed to setKey; when the extra is absent a fixed demo token
     * is used instead.
     */
    public static final String EXTRA_TOKEN = "token";
    /**
     * Boolean Intent extra passed to setAnchor; a missing extra counts as false.
     */
    public static final String EXTRA_ANCHOR = "anchor";
    private VenvyLiveLayout liveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the pipeline setup to the first Activity created in the process; later
        // Activities reuse it.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
            config.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(getApplicationContext(), config.build(), null, false);
        }
        FrameLayout root = new FrameLayout(this);
        View player = new View(this);
        player.setBackgroundColor(Color.BLACK);
        // -1 is MATCH_PARENT; the player is added first, so it is drawn underneath.
        root.addView(player, new FrameLayout.LayoutParams(-1, -1));
        liveLayout = new VenvyLiveLayout(this);
        // Added second, so it draws over the player and is offered touches before it.
        root.addView(liveLayout, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String token = getIntent().hasExtra(EXTRA_TOKEN) ? getIntent().getStringExtra(EXTRA_TOKEN) : "demo-token";
        liveLayout.setKey("demo-platform", "demo-user", token);
        liveLayout.setAnchor(getIntent().getBooleanExtra(EXTRA_ANCHOR, false));
        liveLayout.setScreenWidth(metrics.widthPixels);
        liveLayout.setScreenHeight(metrics.heightPixels);
        liveLayout.setVerticalVideoWidth(metrics.widthPixels);
        // Portrait video is a 16:9 strip across the screen width, e.g. 1080 px wide gives
        // 1080*9/16 = 607 (integer division drops the .5).
        liveLayout.setVerticalVideoHeight(metrics.widthPixels * 9 / 16);
        // Landscape sizes swap the portrait metrics, treating the screen as turned on its side.
        liveLayout.setLandscapeVideoWidth(metrics.heightPixels);
        liveLayout.setLandscapeVideoHeight(metrics.widthPixels);
        liveLayout.setDirection(VenvyLiveLayout.BOTH);
        // Called only after every setter above, so start runs with the full configuration.
        liveLayout.start();
    }

    public VenvyLiveLayout getLiveLayout() {
        return liveLayout;
    }

    @Override
    protected void onDestroy() {
        // The layout is destroyed while the Activity is still alive, before the framework's own
        // teardown.
        liveLayout.destroy();
        super.onDestroy();
    }
}
