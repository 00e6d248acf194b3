/*
 * Starts the example: the stand-in of stubs/server with a data folder (example/data, or -Dexample.data=DIR), the host
 * Activity, then the folder's MQTT messages (mqtt.jsonl, one per line); prints the overlays the SDK shows and the
 * requests the stand-in received, and saves a screenshot to target/example.png.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveTools;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {
    @Test
    public void run() throws Exception {
        File data = new File(System.getProperty("example.data", "example/data"));
        if (System.getProperty("example.log") != null) {
            ShadowLog.stream = new PrintStream(new FileOutputStream("target/example-log.txt"), true);
            VenvyLiveTools.writeDebugLogs(true);
        }
        // frames only when the clock reaches them (by default each frame moves the clock on by itself)
        ShadowChoreographer.setPaused(true);
        try (StandInServer server = StandInServer.start(data).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            HostActivity activity = controller.setup().get();
            awaitNetwork(server, true);
            Overlays.idle(3000);
            File mqtt = new File(data, "mqtt.jsonl");
            if (mqtt.isFile()) {
                for (String message : Files.readAllLines(mqtt.toPath(), StandardCharsets.UTF_8)) {
                    if (!message.trim().isEmpty()) {
                        server.publish(message);
                        awaitNetwork(server, false);
                        Overlays.idle(1000);
                    }
                }
            }
            Overlays.idle(2000);
            System.out.println("== overlays (layer, tag id, class, text, bounds)");
            for (String line : Overlays.describe(activity.getLiveLayout())) {
                System.out.println(line);
            }
            System.out.println("== requests the stand-in received");
            for (StandInServer.Request request : server.requests()) {
                System.out.println(request);
            }
            // the first frame starts Fresco's 300 ms fade-in of the pictures; the screenshot is drawn after it
            View decor = activity.getWindow().getDecorView();
            frame(decor);
            Overlays.idle(500);
            Bitmap bitmap = frame(decor);
            File png = new File("target/example.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getPath());
            controller.pause().stop().destroy();
        }
    }

    /**
     * Waits in real time (at most 10 s) for the network: for the SDK's MQTT subscription if subscribed, then until
     * the stand-in has had no request for 500 ms. It runs what is due on the main Looper without moving its clock,
     * so what the print shows depends on the fixed idle steps only, not on the machine's speed.
     */
    private static void awaitNetwork(StandInServer server, boolean subscribed) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int seen = -1, quiet = 0; quiet < 25 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = seen == server.requests().size() && (!subscribed || !server.topics().isEmpty()) ? quiet + 1 : 0;
            seen = server.requests().size();
        }
    }

    /** Draws the window as a display's frame does, at the clock's time (the views' drawing time is 0 here). */
    private static Bitmap frame(View decor) throws ReflectiveOperationException {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
