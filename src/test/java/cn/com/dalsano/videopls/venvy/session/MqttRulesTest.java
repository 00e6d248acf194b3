/*
 * Checks how the overlay's MQTT session follows the host activity's lifecycle. The test runs
 * against a local StandInServer that serves fixture files from a temporary folder and records HTTP
 * requests, MQTT clients and topic subscriptions. Each test writes fixtures, starts the host
 * through start(), and polls the main looper with Overlays.idleUntil until views or subscriptions
 * appear. It then drives the server (disconnect, publish) and asserts on the recorded traffic and
 * the overlay layers. Every test walks the activity down to destroy before the server closes.
 */
package cn.com.dalsano.videopls.venvy.session;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import cn.com.dalsano.videopls.venvy.model.Container;
import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.overlay2.CloudManager;
import cn.com.dalsano.videopls.venvy.overlay2.OverlayManager;
import cn.com.dalsano.videopls.venvy.view.ShopPromptView;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

/** The MQTT side of start()/destroy(): who subscribes, and what destroy() takes down. */
@RunWith(RobolectricTestRunner.class)
public class MqttRulesTest {
    static final String USER = "{\"_id\":\"user-1\",\"token\":\"demo-token\",\"platformUserId\":\"demo-user\","
            + "\"platformId\":\"demo-platform\"}";
    /**
     * A one-element array holding a single text ad with id ad-text. The reconnect test also strips
     * its brackets and renames the id to reuse it as an MQTT message body.
     */
    static final String ADS = "[{\"_id\":\"ad-text\",\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.10\","
            + "\"ex\":60,\"closeBtnAppear\":0,\"animation\":0,\"screenType\":0,\"android\":true,\"isDone\":true,"
            + "\"qoptions\":[],\"ads\":{\"_id\":\"card-text\",\"__t\":\"TextAds\",\"style\":0,"
            + "\"textList\":[{\"_id\":\"t1\",\"content\":\"Shop\",\"url\":\"http://cdn.example/l/1\"}]}}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Goods ids handed to the add-to-cart listener. JUnit builds a new instance per test method,
     * so the list starts empty in each test.
     */
    private final List<String> carted = new ArrayList<>();

    /** Starts the host with an add-to-cart listener set before the goods arrive. */
    private ActivityController<HostActivity> start(Intent intent) throws Exception {
        // start() writes both fixtures, so every test in this class has a user record and the
        // ad-text ad available.
        write(folder, "user.json", USER);
        write(folder, "adsTags.json", ADS);
        ActivityController<HostActivity> controller = Overlays.host(intent);
        // The listener is set after create() but before start(), so the lifecycle chain is split
        // here instead of using setup().
        controller.create().get().getLiveLayout().setOnClickShoppingChartListener(carted::add);
        return controller.start().postCreate(null).resume().visible();
    }

    @Test
    public void withoutTokenNoSubscriptionButAdsFetched() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                    .putExtra(HostActivity.EXTRA_TOKEN, (String) null);
            ActivityController<HostActivity> controller = start(intent);
            final Map<String, View> vertical = Overlays.layer(controller.get().getLiveLayout(), "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-text"), 5000));
            // Extra idle time after the ad appears, so a late user request or subscription would
            // still be caught by the checks below.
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
            // Waits for both the ad and at least one subscription, so destroy() is tested against
            // a live session.
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-text") && !server.topics().isEmpty(), 10000));
            assertEquals(1, server.clients().size());
            controller.pause().stop().destroy();
            // Disconnection happens asynchronously, so the client list is polled rather than
            // checked right after destroy().
            assertTrue(Overlays.idleUntil(() -> server.clients().isEmpty(), 5000));
            assertTrue(vertical.isEmpty());
            assertTrue(Overlays.layer(layout, "landscape").isEmpty());
            assertEquals(0, layout.getVerticalLayout().getChildCount());
        }
    }

    @Test
    public void lostConnectionReconnectsAndResubscribes() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start(null);
            final Map<String, View> vertical = Overlays.layer(controller.get().getLiveLayout(), "vertical");
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty() && server.clients().size() == 1, 10000));
            final String sdk = server.clients().get(0);
            // Drops the SDK's client from the server side. The next two waits see it leave and
            // then come back under the same client id.
            assertTrue(server.disconnect(sdk));
            assertTrue(Overlays.idleUntil(() -> !server.clients().contains(sdk), 5000));
            assertTrue(Overlays.idleUntil(() -> server.clients().contains(sdk), 15000));
            // Gives the reconnected client time to subscribe again before publishing.
            Overlays.idle(1000);
            // Builds an adsTag message from ADS. The substring drops the array brackets to leave
            // one object, and the replace gives it the new id ad-again plus a created field, so
            // ad-again can only appear if the client resubscribed.
            server.publish("{\"type\":\"adsTag\",\"msg\":" + ADS.substring(1, ADS.length() - 1)
                    .replace("\"ad-text\",", "\"ad-again\",\"created\":\"2024-06-01T00:00:00.000Z\",") + "}");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-again"), 5000));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void updateInventoryReplacesShoppingGoods() throws Exception {
        write(folder, "inventory.json", "{\"result\":{\"_id\":\"inv-1\",\"user\":\"user-1\",\"__v\":0,\"list\":[\"g1\"]},"
                + "\"goodsBall\":[{\"_id\":\"g1\",\"__t\":\"GoodsBall\",\"desc\":[{\"content\":\"Mug\"}]}]}");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start(null);
            // getDeclaredField only sees fields declared on the given class, so each step names
            // the class that declares the field: mPresenter on LiveLayout, then adsDispatcher on
            // OverlayManager, whose value is read below as a CloudManager.
            final Object cloud = field(field(controller.get().getLiveLayout(), LiveLayout.class, "mPresenter"),
                    OverlayManager.class, "adsDispatcher");
            final View window = controller.get().getWindow().getDecorView();
            assertTrue(Overlays.idleUntil(() -> find(window, ShopPromptView.class) != null && !server.topics().isEmpty(),
                    10000));
            final View panel = (View) field(cloud, CloudManager.class, "verticalPanel");
            // Confirms the inventory fixture loaded, with its single goods entry g1 first in
            // cloudData before the update.
            assertEquals("g1", ((Container) field(cloud, CloudManager.class, "cloudData")).getEntries().get(0).getId());
            server.publish("{\"type\":\"updateInventory\",\"msg\":{\"_id\":\"inv-1\",\"goodsBall\":[{\"_id\":\"g2\","
                    + "\"__t\":\"GoodsBall\",\"title\":\"Kettle\",\"desc\":[{\"content\":\"Kettle\"}]}]}}");
            // Exact equality shows the update replaced the Mug goods rather than adding to them.
            assertTrue(Overlays.idleUntil(() -> Overlays.text(panel).equals("Kettle"), 5000));
            // the landscape panel's add-to-cart button hands the goods id to the host
            ArrayList<View> buttons = new ArrayList<>();
            ((View) field(cloud, CloudManager.class, "landscapePanel")).findViewsWithText(buttons, "加入购物车",
                    View.FIND_VIEWS_WITH_TEXT);
            // Clicks the first button found by its label text. The listener must then have
            // received g2 exactly once, not the old g1.
            buttons.get(0).performClick();
            assertEquals(Collections.singletonList("g2"), carted);
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads a private field through reflection, throwing NoSuchFieldException when type does not
     * itself declare name.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Depth-first search that returns the view itself if it matches. Otherwise it returns the
     * first match among its descendants in child order, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
