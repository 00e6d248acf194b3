/*
 * Starts the example: the stand-in of stubs/ with a data folder (example/data, or -Dexample.data=DIR), the host
 * Activity, then the folder's MQTT messages (mqtt.jsonl, one per line); prints the overlays the SDK shows and the
 * requests the stand-in received, and saves a screenshot to target/example.png.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
        try (StandInServer server = StandInServer.start(data).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            HostActivity activity = controller.setup().get();
            Overlays.idle(3000);
            Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000);
            File mqtt = new File(data, "mqtt.jsonl");
            if (mqtt.isFile()) {
                for (String message : Files.readAllLines(mqtt.toPath(), StandardCharsets.UTF_8)) {
                    if (!message.trim().isEmpty()) {
                        server.publish(message);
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
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/example.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getPath());
            controller.pause().stop().destroy();
        }
    }
}
