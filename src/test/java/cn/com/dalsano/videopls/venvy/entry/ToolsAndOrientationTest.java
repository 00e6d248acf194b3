/*
 * Runs four Robolectric tests on the entry tools and the LiveLayout. The first test has
 * StandInServer serve a lottery file from a TemporaryFolder and clicks the banner's participate
 * button while logged in and then logged out. It then steps through direction and orientation
 * changes, checking the visibility of the three layers after each step. The second test adds and
 * removes keyed views in single layers. The last two need no server: one empties the wedge cache
 * folder and its prefs, and one turns debug logging on and off under a custom tag. The layer maps
 * come from Overlays.layer, and the same map objects are read again after each change.
 */
package cn.com.dalsano.videopls.venvy.entry;

import static cn.com.dalsano.videopls.venvy.TestHost.requests;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveTools;
import cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveUserController;
import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.prefs2.WedgePrefs;
import cn.com.dalsano.videopls.venvy.storage.WedgeCache;
import cn.com.sdk.common.utils.AppLog;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndOrientationTest {
    /**
     * This is the key under which the lottery with _id lot-0013 appears in the vertical and
     * landscape layer maps: "lotteryingId" + "lot-0013" gives "lotteryingIdlot-0013".
     */
    private static final String BANNER = "lotteryingId" + "lot-0013";

    /**
     * Each test gets a new, empty folder, so a data file written by one test is never seen by
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loggedInUserParticipatesAndDirectionAndRotationSwitchLayers() throws Exception {
        // The release time is computed from the current clock plus 120000 ms, so it stays two
        // minutes in the future on every run.
        write(folder, "lottery-platform.json", "[{\"_id\":\"lot-0013\",\"type\":\"lottery\",\"android\":true,"
                + "\"isComplete\":false,\"action\":1,\"release\":" + (System.currentTimeMillis() + 120000)
                + ",\"lotteryTime\":600000,\"screenType\":0,\"dg\":{\"title\":\"Phone giveaway\"},\"winner\":[]}]");
        // The try-with-resources block closes the server when the test ends, including when an
        // assertion fails.
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            HostActivity activity = controller.setup().get();
            LiveLayout layout = activity.getLiveLayout();
            // Overlays.layer returns the layout's own map object rather than a snapshot. The
            // lambda below therefore sees the banner once the SDK adds it, and the final modifier
            // lets the lambda capture the map.
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            Map<String, View> landscape = Overlays.layer(layout, "landscape");
            // Waits up to 10000 ms of simulated time, and fails if the banner has not appeared by
            // then.
            assertTrue(Overlays.idleUntil(() -> vertical.get(BANNER) != null, 10000));

            VenvyLiveUserController user = new VenvyLiveUserController(activity);
            // The login arguments reappear as the POST body checked below.
            user.login("app-7", "client-9");
            actionButton(vertical.get(BANNER)).performClick();
            assertTrue(Overlays.idleUntil(() -> participations(server).size() == 1, 5000));
            // The body is form-encoded with the participant id first and the participant name
            // second, taken from login("app-7", "client-9").
            assertEquals("participantId=app-7&participantName=client-9", participations(server).get(0).body);
            // After logout, a click on the landscape banner must send no new participation. The
            // count is still 1 after one more second of idling.
            user.logout("app-7");
            actionButton(landscape.get(BANNER)).performClick();
            Overlays.idle(1000);
            assertEquals(1, participations(server).size());

            // assertLayers takes the expected visibilities in the order vertical, landscape, dot.
            // With direction VERTICAL in the default portrait orientation, only the landscape
            // layer is hidden.
            layout.setDirection(LiveLayout.VERTICAL);
            assertLayers(layout, View.VISIBLE, View.GONE, View.VISIBLE);
            // In landscape with direction VERTICAL, the direction and the orientation disagree, so
            // all three layers are hidden.
            rotate(activity, layout, "+land", Configuration.ORIENTATION_LANDSCAPE);
            assertLayers(layout, View.GONE, View.GONE, View.GONE);
            // BOTH follows the current orientation: here that is landscape, so the landscape and
            // dot layers are shown.
            layout.setDirection(LiveLayout.BOTH);
            assertLayers(layout, View.GONE, View.VISIBLE, View.VISIBLE);
            layout.setDirection(LiveLayout.LANDSCAPE);
            assertLayers(layout, View.GONE, View.VISIBLE, View.VISIBLE);
            // With direction LANDSCAPE, rotating back to portrait hides everything again. Setting
            // BOTH afterwards brings back the vertical and dot layers.
            rotate(activity, layout, "+port", Configuration.ORIENTATION_PORTRAIT);
            assertLayers(layout, View.GONE, View.GONE, View.GONE);
            layout.setDirection(LiveLayout.BOTH);
            assertLayers(layout, View.VISIBLE, View.GONE, View.VISIBLE);

            // the overlays stayed keyed in their own layer through the switches
            assertSame(layout.getVerticalLayout(), vertical.get(BANNER).getParent());
            // The banner views were never moved between layers: each view still has its own layer
            // as its parent.
            assertSame(layout.getLandscapeLayout(), landscape.get(BANNER).getParent());
            // The Activity is taken through its lifecycle to destroy before the server closes.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The test checks that the same key can live in two layers independently, and that the layers
     * survive the layout being detached and reattached.
     */
    @Test
    public void keyedViewsAreAddedToAndRemovedFromTheirOwnLayer() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            LiveLayout layout = controller.setup().get().getLiveLayout();
            // a host that takes the layout out of its window and puts it back keeps its layers
            ViewGroup root = (ViewGroup) layout.getParent();
            // Removing the layout from its parent and adding it back must leave the vertical layer
            // still parented to the layout.
            root.removeView(layout);
            root.addView(layout);
            assertSame(layout, layout.getVerticalLayout().getParent());
            View v = new View(controller.get());
            View l = new View(controller.get());
            // The same key "k" is used in both layers, so removing it from the landscape layer
            // must not touch the vertical entry.
            layout.addVerticalView("k", v);
            layout.addLandscapeView("k", l);
            layout.removeLandscapeView("k");
            assertFalse(Overlays.layer(layout, "landscape").containsKey("k"));
            // An indexOfChild result of -1 means the view was removed from the layer's ViewGroup
            // as well as from the key map.
            assertEquals(-1, layout.getLandscapeLayout().indexOfChild(l));
            assertSame(v, layout.getVerticalView("k"));
            assertSame(layout.getVerticalLayout(), v.getParent());
            layout.removeVerticalView("k");
            // After removeVerticalView, the key must be gone from the vertical map and the view
            // must be detached from the vertical layer.
            assertFalse(layout.isVerticalViewExitsByKey("k"));
            assertEquals(-1, layout.getVerticalLayout().indexOfChild(v));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void cleanWedgeCacheEmptiesTheWedgeFolderAndPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WedgeCache.ensureWedgeCacheDir returns a path string, which is wrapped in a File so test
        // files can be written into it.
        File dir = new File(WedgeCache.ensureWedgeCacheDir(context));
        Files.write(new File(dir, "ad15s.mp4").toPath(), new byte[]{1, 2, 3});
        // A file nested in a subfolder checks that the clean deletes recursively, not only the
        // top-level files.
        File sub = new File(dir, "part");
        assertTrue(sub.mkdirs());
        Files.write(new File(sub, "chunk").toPath(), new byte[]{4});
        // A saved pref checks that the clean also clears the wedge prefs: a read after the clean
        // returns the -1 default.
        WedgePrefs.saveWedgeInt(context, "v1", 3);

        VenvyLiveTools.cleanWedgeCache(context);

        assertFalse(WedgeCache.hasWedgeFile(context, "ad15s.mp4"));
        assertFalse(new File(sub, "chunk").exists());
        assertEquals(-1, WedgePrefs.getWedgeInt(context, "v1", -1));
    }

    @Test
    public void debugLogsAreWrittenOnlyWhenEnabledUnderTheSetTag() {
        // The log tag and the logging switch are static, so the finally block restores both for
        // any later test in the same JVM.
        try {
            VenvyLiveTools.setLogTag("HostTag");
            VenvyLiveTools.writeDebugLogs(false);
            AppLog.log("hidden");
            // While logging is disabled, nothing may reach ShadowLog under HostTag.
            assertTrue(ShadowLog.getLogsForTag("HostTag").isEmpty());
            VenvyLiveTools.writeDebugLogs(true);
            AppLog.log("shown");
            // Exactly one entry shows that "hidden" was dropped for good, not held back and
            // written once logging was enabled.
            assertEquals(1, ShadowLog.getLogsForTag("HostTag").size());
            assertEquals("shown", ShadowLog.getLogsForTag("HostTag").get(0).msg);
        } finally {
            VenvyLiveTools.writeDebugLogs(false);
            VenvyLiveTools.setLogTag("VenvyLive");
        }
    }

    /**
     * rotate sets the Robolectric qualifier, then updates a copy of the resources' configuration
     * with the new orientation. It dispatches that configuration straight to the layout, so the
     * layout reacts without the Activity being recreated.
     */
    private static void rotate(HostActivity activity, LiveLayout layout, String qualifier, int orientation) {
        RuntimeEnvironment.setQualifiers(qualifier);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        layout.dispatchConfigurationChanged(config);
    }

    /**
     * Each assertion message names its layer, so a failure shows which of the three layers has the
     * wrong visibility.
     */
    private static void assertLayers(LiveLayout layout, int vertical, int landscape, int dot) {
        assertEquals("vertical", vertical, layout.getVerticalLayout().getVisibility());
        assertEquals("landscape", landscape, layout.getLandscapeLayout().getVisibility());
        assertEquals("dot", dot, layout.getDotLayout().getVisibility());
    }

    /** The lottery banner's "participate" button: the last child of its content frame. */
    private static View actionButton(View banner) {
        // This assumes the banner is a ViewGroup whose first child is also a ViewGroup. Any other
        // structure throws a ClassCastException.
        ViewGroup content = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The path is used as a regex that must match the whole path. It holds no special characters,
     * so it matches only this lottery's participate endpoint.
     */
    private static List<StandInServer.Request> participations(StandInServer server) {
        return requests(server, "POST", "/api/v1/lottery/lot-0013/participate");
    }
}
