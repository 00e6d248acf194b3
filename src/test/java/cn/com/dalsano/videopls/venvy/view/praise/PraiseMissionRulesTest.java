/*
 * Checks which missions become praise lists and how those lists react to a blame tap and to MQTT
 * messages, building its missions from PraiseMissionTest.MISSION. Missions arrive either from
 * mission.json or as published missionTag messages, with counts served from a
 * mission-<id>-num.json fixture. Each test reads a list's shown count from the dot layer through
 * text().
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PraiseMissionRulesTest {
    /**
     * Counts for the two praise options: option 0 has praise 10 and blame 2, so a list shows 10 at
     * first and 3 after one blame.
     */
    private static final String COUNTS = "{\"praiseOption\":[{\"praise\":10,\"blame\":2},{\"praise\":4,\"blame\":0}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the inner dg type changes, because the top-level type in MISSION is missionTag and only
     * the inner one matches "type":"Praise".
     */
    private static String mission(String id, boolean android, String type) {
        return PraiseMissionTest.MISSION.replace("mis-0101", id).replace("\"android\":true", "\"android\":" + android)
                .replace("\"type\":\"Praise\"", "\"type\":\"" + type + "\"");
    }

    @Test
    public void listKeepsAndroidPraiseMissionsPastABurstOne() throws Exception {
        // A Burst mission first, then a non-Android praise mission, then an Android praise
        // mission; only the last should reach the dot layer.
        write(folder, "mission.json", "[" + mission("mis-b", true, "Burst") + "," + mission("mis-off", false, "Praise") + ","
                + mission("mis-on", true, "Praise") + "]");
        // Only mis-on gets a count fixture.
        write(folder, "mission-mis-on-num.json", COUNTS);
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            final Map<String, View> dot = Overlays.layer(controller.get().getLiveLayout(), "dot");
            assertTrue(Overlays.idleUntil(() -> dot.containsKey("mis-on"), 10000));
            // Exactly one list shows, so the Burst and non-Android missions were dropped while
            // mis-on, listed after them, was kept.
            assertEquals(1, dot.size());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void blameTapPostsBlameThrowsAtTheFaceAndShowsBlameCount() throws Exception {
        write(folder, "mission.json", "[" + PraiseMissionTest.MISSION + "]");
        write(folder, "mission-mis-0101-num.json", COUNTS);
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            final Map<String, View> dot = Overlays.layer(controller.get().getLiveLayout(), "dot");
            assertTrue(Overlays.idleUntil(() -> "10".equals(text(dot, "mis-0101")), 10000));
            // The row is the parent of the second visible icon; within that row, the second icon
            // is the one tapped.
            ViewGroup item = (ViewGroup) PraiseMissionTest.icons(dot.get("mis-0101")).get(1).getParent();
            PraiseMissionTest.icons(item).get(1).performClick();
            // The tap appends a HitFaceView as the row's last child right away, and it must be
            // gone again within two seconds.
            assertTrue(item.getChildAt(item.getChildCount() - 1) instanceof HitFaceView);
            assertTrue(Overlays.idleUntil(() -> server.requests().toString().contains("action=blame"), 5000));
            // The posted body names the mission type, multiple 1, action blame and option index 0.
            assertTrue(server.requests().toString().contains("type=Praise&multiple=1&action=blame&optionIdx=0"));
            // Blame count 2 from COUNTS plus the one tap gives 3.
            assertEquals("3", text(dot, "mis-0101"));
            assertTrue(Overlays.idleUntil(() -> !(item.getChildAt(item.getChildCount() - 1) instanceof HitFaceView), 2000));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mqttMissionMessagesShowUpdateAndRemoveThePraiseList() throws Exception {
        // Only a user record and counts are written, with no mission.json, so every mission here
        // arrives over MQTT.
        write(folder, "user.json", "{\"_id\":\"user-1\",\"token\":\"demo-token\"}");
        write(folder, "mission-mis-0101-num.json", COUNTS);
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            LiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> dot = Overlays.layer(layout, "dot");
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // The Burst mission is published first and must never show, while the praise mission
            // after it does.
            server.publish("{\"type\":\"missionTag\",\"msg\":" + mission("mis-b", true, "Burst") + "}");
            server.publish("{\"type\":\"missionTag\",\"msg\":" + PraiseMissionTest.MISSION + "}");
            assertTrue(Overlays.idleUntil(() -> "10".equals(text(dot, "mis-0101")), 10000));
            assertFalse(dot.containsKey("mis-b"));
            // A missionTagPraiseNum message replaces the shown count, giving 25 from option 0
            // instead of 10.
            server.publish("{\"type\":\"missionTagPraiseNum\",\"msg\":{\"_id\":\"mis-0101\","
                    + "\"praiseOption\":[{\"praise\":25,\"blame\":3},{\"praise\":7,\"blame\":1}]}}");
            assertTrue(Overlays.idleUntil(() -> "25".equals(text(dot, "mis-0101")), 5000));
            server.publish("{\"type\":\"missionTagDel\",\"msg\":{\"_id\":\"mis-0101\"}}");
            assertTrue(Overlays.idleUntil(() -> !dot.containsKey("mis-0101"), 5000));
            // Removal is checked both in the dot layer and through the layout's own lookup by id.
            assertNull(layout.getView("mis-0101"));
            controller.pause().stop().destroy();
        }
    }

    private static String text(Map<String, View> layer, String id) {
        // text() returns null when the layer has no view for id, so the waits can poll before the
        // list exists.
        View view = layer.get(id);
        return view == null ? null : Overlays.text(view);
    }

}
