package cn.com.dalsano.videopls.venvy.session;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

/** The MQTT side of start()/destroy(): who subscribes, and what destroy() takes down. */
@RunWith(RobolectricTestRunner.class)
public class MqttRulesTest {
    static final String USER = "{\"_id\":\"user-1\",\"token\":\"demo-token\",\"platformUserId\":\"demo-user\","
            + "\"platformId\":\"demo-platform\"}";
    static final String ADS = "[{\"_id\":\"ad-text\",\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.10\","
            + "\"ex\":60,\"closeBtnAppear\":0,\"animation\":0,\"screenType\":0,\"android\":true,\"isDone\":true,"
            + "\"qoptions\":[],\"ads\":{\"_id\":\"card-text\",\"__t\":\"TextAds\",\"style\":0,"
            + "\"textList\":[{\"_id\":\"t1\",\"content\":\"Shop\",\"url\":\"http://cdn.example/l/1\"}]}}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<HostActivity> start(Intent intent) throws Exception {
        write(folder, "user.json", USER);
        write(folder, "adsTags.json", ADS);
        return Overlays.host(intent).setup();
    }

    @Test
    public void withoutTokenNoSubscriptionButAdsFetched() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                    .putExtra(HostActivity.EXTRA_TOKEN, (String) null);
            ActivityController<HostActivity> controller = start(intent);
            final Map<String, View> vertical = Overlays.layer(controller.get().getLiveLayout(), "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-text"), 5000));
            Overlays.idle(1000);
            for (StandInServer.Request request : server.requests()) {
                assertFalse(request.toString(), request.path.equals("/api/v1/user"));
            }
            assertTrue(server.topics().isEmpty());
            assertTrue(server.clients().isEmpty());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void destroyDisconnectsAndRemovesOverlays() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start(null);
            VenvyLiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-text") && !server.topics().isEmpty(), 10000));
            assertEquals(1, server.clients().size());
            controller.pause().stop().destroy();
            assertTrue(Overlays.idleUntil(() -> server.clients().isEmpty(), 5000));
            assertTrue(vertical.isEmpty());
            assertTrue(Overlays.layer(layout, "landscape").isEmpty());
            assertEquals(0, layout.getVerticalLayout().getChildCount());
        }
    }
}
