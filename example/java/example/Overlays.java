/* Reads what the SDK put on screen (the keyed overlays of each LiveLayout layer), for the example runner and tests. */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;

public final class Overlays {
    private static final String[][] LAYERS = {{"vertical", "mVerticalShowTagViews"},
            {"landscape", "mLandscapeShowTagViews"}, {"dot", "mTagViews"}, {"video", "mVideoViews"}};

    private Overlays() {
    }

    /** The host Activity for the intent (null = defaults), not yet created, on a device with an ANDROID_ID. */
    public static ActivityController<HostActivity> host(Intent intent) {
        // a device has an id (Robolectric's has none): the SDK sends it as its customerId and MQTT client id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent);
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        return controller;
    }

    /** Runs the main Looper for ms of simulated time, giving the SDK's network threads real time to answer. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Idles (as above) until the condition holds, at most ms of simulated time; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** layer -> tag id -> overlay view, in the order the layers are listed above. */
    @SuppressWarnings("unchecked")
    public static Map<String, View> layer(LiveLayout layout, String name) throws Exception {
        for (String[] layer : LAYERS) {
            if (layer[0].equals(name)) {
                Field field = LiveLayout.class.getDeclaredField(layer[1]);
                field.setAccessible(true);
                return (Map<String, View>) field.get(layout);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** One line per overlay: layer, tag id, class, visible text, bounds in the window. */
    public static List<String> describe(LiveLayout layout) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String[] layer : LAYERS) {
            for (Map.Entry<String, View> e : layer(layout, layer[0]).entrySet()) {
                View view = e.getValue();
                int[] at = new int[2];
                view.getLocationInWindow(at);
                lines.add(String.format("%-9s %-26s %-22s \"%s\" [%d,%d %dx%d]", layer[0], e.getKey(),
                        view.getClass().getSimpleName(), text(view), at[0], at[1], view.getWidth(), view.getHeight()));
            }
        }
        return lines;
    }

    /** The shown text of a view and its children, joined with " | ". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
