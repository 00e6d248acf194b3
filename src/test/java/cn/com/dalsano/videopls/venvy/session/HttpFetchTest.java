package cn.com.dalsano.videopls.venvy.session;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.base.common.callback.SignInCallback;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpFetchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * results and onMain grow together in record(), one entry each per callback.
     */
    private final List<String> results = new ArrayList<>();
    private final List<Boolean> onMain = new ArrayList<>();

    @Test
    public void adsTagsFollowsTheCdnRedirectAndDeliversEachBody() throws Exception {
        write(folder, "adsTags.json",
                "{\"cdn\":{\"url\":[\"http://cdn.example/cdn/adsTags-1.json\","
                + "\"http://cdn.example/cdn/adsTags-2.json\"]}}");
        write(folder, "cdn-adsTags-1.json",
                "[{\"_id\":\"e-1\",\"android\":true,\"isDone\":true,\"ads\":{\"__t\":\"TextAds\"}}]");
        write(folder, "cdn-adsTags-2.json",
                "[{\"_id\":\"e-2\",\"android\":true,\"isDone\":true,\"ads\":{\"__t\":\"PicAds\"}}]");
        UserSession.getInstance().setPlatformId("demo-platform");
        UserSession.getInstance().setPlatformUserId("demo-user");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            new AdsTagFetcher(context).setCallback(new SignInCallback<String>() {
                @Override
                public void onResult(String result) {
                    record(result);
                }
            }).fetch();
            // The order in which the two CDN bodies arrive is not fixed, so the ids are sorted
            // before comparing.
            assertTrue(Overlays.idleUntil(() -> results.size() == 2, 5000));

            List<String> ids = new ArrayList<>();
            for (String body : results) {
                ids.add(LotteryParser.parseLotteryList(body).get(0).getId());
            }
            ids.sort(null);
            assertEquals("[e-1, e-2]", ids.toString());
            assertEquals("[true, true]", onMain.toString());
            // The first request must carry the session's platform and user ids plus cdn=1 in this
            // order. It is followed by the two CDN fetches, three requests in all.
            assertEquals("GET /api/v1/adsTags?platformId=demo-platform&q=android&platformUserId=demo-user&cdn=1",
                    server.requests().get(0).toString());
            assertEquals(3, server.requests().size());
        }
    }

    @Test
    public void adsTagsRetriesThreeTimesOnErrorsThenStops() throws Exception {
        // With HTTP sent to a closed local port, every attempt fails.
        String[] saved = unreachable();
        try {
            new AdsTagFetcher(context).setCallback(new SignInCallback<String>() {
                @Override
                public void onResult(String result) {
                    record(result);
                }
            }).fetch();
            // The count stored under "107" reaches 4: the first attempt plus three retries. It is
            // still 4 a second later, so no further retries happen, and no result is ever
            // delivered.
            assertTrue(Overlays.idleUntil(() -> VideoPrefs.getNetCount(context, "107", 0) == 4, 5000));
            Overlays.idle(1000);
            assertEquals(4, VideoPrefs.getNetCount(context, "107", 0));
            assertTrue(results.isEmpty());
        } finally {
            // Restoring in finally keeps the proxy settings from leaking into later tests even
            // when an assertion fails.
            restore(saved);
        }
    }

    @Test
    public void mqttMessageReachesTheCallbackOnTheMainLooper() throws Exception {
        UserSession session = UserSession.getInstance();
        session.setPlatformId("demo-platform");
        session.setPlatformUserId("demo-user");
        session.setAppKey("demo-device");
        final Handler handler = new Handler(Looper.getMainLooper());
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            MqttClientManager mqtt = new MqttClientManager(session);
            mqtt.init();
            mqtt.setMessageCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }

                @Override
                public void messageArrived(final String topic, final MqttMessage message) {
                    // MQTT callbacks arrive off the main thread. Posting to a main-looper Handler
                    // makes record() run on the main thread, which the [true] check confirms.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            record(topic + " " + message.toString());
                        }
                    });
                }
            });
            // Publishing before the client has subscribed would lose the message, so the test
            // waits until the server lists a topic.
            assertTrue("no subscription", Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            assertTrue(mqtt.isConnected());
            server.publish("{\"type\":\"deleteTag\",\"msg\":{\"_id\":\"tag-3\"}}");
            assertTrue(Overlays.idleUntil(() -> results.size() == 1, 5000));
            // The topic is built from the platform id and platform user id set above, and the
            // payload arrives unchanged.
            assertEquals("live/demo-platform/demo-user {\"type\":\"deleteTag\",\"msg\":{\"_id\":\"tag-3\"}}", results.get(0));
            assertEquals("[true]", onMain.toString());
            mqtt.disconnect();
        }
    }

    private void record(String result) {
        results.add(result);
        onMain.add(Looper.myLooper() == Looper.getMainLooper());
    }

    /** Points http URLs at a local port nothing listens on; returns the previous proxy settings. */
    private static String[] unreachable() throws IOException {
        // Either saved value may be null when the property was never set.
        String[] saved = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
        int port;
        // Binding to port 0 picks a free port, and the socket is closed right away, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        return saved;
    }

    private static void restore(String[] saved) {
        String[] keys = {"http.proxyHost", "http.proxyPort"};
        for (int i = 0; i < keys.length; i++) {
            // A null saved value means the property was unset before, so it is cleared.
            // System.setProperty throws NullPointerException on a null value.
            if (saved[i] == null) {
                System.clearProperty(keys[i]);
            } else {
                System.setProperty(keys[i], saved[i]);
            }
        }
    }
}
