package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import cn.com.dalsano.videopls.venvy.entry.listeners.WedgeListener;
import cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveTools;
import cn.com.dalsano.videopls.venvy.prefs2.WedgePrefs;
import cn.com.dalsano.videopls.venvy.storage.WedgeCache;
import cn.com.dalsano.videopls.venvy.view.overlay.LiveWedgeView;
import cn.com.dalsano.videopls.venvy.view.overlay.VideoPlayer;
import cn.com.sdk.common.utils.UrlUtil;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
    /**
     * Each URL serves as the video source inside the ad JSON and as the key for
     * ShadowMediaPlayer's fake media info.
     */
    static final String V1 = "http://cdn.example/media/ad1.mp4";
    static final String V2 = "http://cdn.example/media/ad2.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects "start" and "finish" from the WedgeListener in the order the host reports them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Counts calls to the wedge completion listener. The first test expects exactly one call after
     * both videos have played.
     */
    private int completions;

    @Test
    public void videoAdPlaysItsVideosInTurnAndTheHostSeesStartThenFinish() throws Exception {
        // The first element carries two videos, V1 then V2, with a 2-second close time. The second
        // element has V2 only. The test expects only the first element to be shown.
        write(folder, "adsTags.json", "[" + element("vid-0001", "ads-0001", true, false, 2, V1, V2) + ","
                + element("vid-0002", "ads-0002", true, false, 2, V2) + "]");
        // MediaInfo(3000, 100) gives a 3000 ms duration and a 100 ms preparation delay, so each
        // fake video finishes on its own within the waits below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V1), new ShadowMediaPlayer.MediaInfo(3000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V2), new ShadowMediaPlayer.MediaInfo(3000, 100));
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start();
            final Map<String, View> video = Overlays.layer(controller.get().getLiveLayout(), "video");
            assertTrue(Overlays.idleUntil(() -> video.containsKey("vid-0001"), 10000));
            // The exact key set shows that vid-0002 is not on the layer while vid-0001 is, and the
            // start event has already fired before any playback.
            assertEquals(Collections.singleton("vid-0001"), video.keySet());
            assertEquals(Collections.singletonList("start"), events);
            // Playback cannot begin until the surface exists, so the test fires surfaceCreated
            // itself and waits for isPlaying.
            final VideoPlayer player = surfaceCreated((LiveWedgeView) video.get("vid-0001"));
            assertTrue(Overlays.idleUntil(() -> player.isPlaying(), 2000));
            assertEquals(DataSource.toDataSource(V1), shadowOf(mediaPlayer(player)).getDataSource());
            // With closeTime 2 the label first shows the countdown text and then, within 3
            // seconds, switches to text ending in the close label.
            assertTrue(Overlays.text(video.get("vid-0001")).contains("秒后可关闭"));
            assertTrue(Overlays.idleUntil(() -> Overlays.text(video.get("vid-0001")).endsWith("| 关闭"), 3000));
            // The null check is needed because the MediaPlayer field can be empty while the player
            // moves from V1 to V2.
            assertTrue(Overlays.idleUntil(() -> mediaPlayer(player) != null
                    && DataSource.toDataSource(V2).equals(shadowOf(mediaPlayer(player)).getDataSource()), 5000));
            assertTrue(Overlays.idleUntil(() -> events.size() == 2, 5000));
            assertEquals(Arrays.asList("start", "finish"), events);
            assertEquals(1, completions);
            // After the last video ends, the host reports finish once and the wedge is removed
            // from the layer.
            assertTrue(video.isEmpty());
            assertFalse(server.requests().toString().contains("/media/"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void notDoneVideoAdOverMqttIsOnlyCachedAndCleanWedgeCacheClearsIt() throws Exception {
        write(folder, "user.json", "{\"_id\":\"user-1\",\"token\":\"demo-token\"}");
        // These bytes are compared later with the cached file for V1, which shows that a not-done
        // ad's video is downloaded into WedgeCache.
        write(folder, "media-ad1.mp4.json", "VIDEO-1");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start();
            final Context context = controller.get();
            Map<String, View> video = Overlays.layer(controller.get().getLiveLayout(), "video");
            // Waits until the client has subscribed to a topic, so the message published next is
            // not sent before anyone listens.
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // isDone is false here, so the ad is expected to be stored for later and not shown:
            // the layer and the events stay empty.
            server.publish("{\"type\":\"adsTag\",\"msg\":" + element("vid-0003", "ads-0003", false, false, 0, V1) + "}");
            // The preference keyed by the ads id becomes 1 once the ad has been handled. After
            // cleanWedgeCache it reads 0 again, the same as the default passed in.
            assertTrue(Overlays.idleUntil(() -> WedgePrefs.getWedgeInt(context, "ads-0003", 0) == 1, 10000));
            String name = UrlUtil.toFileName(V1);
            assertEquals("VIDEO-1", new String(Files.readAllBytes(new File(WedgeCache.getWedgeFilePath(context, name)).toPath()),
                    StandardCharsets.UTF_8));
            assertTrue(video.isEmpty());
            assertTrue(events.isEmpty());
            VenvyLiveTools.cleanWedgeCache(context);
            assertFalse(WedgeCache.hasWedgeFile(context, name));
            assertEquals(0, WedgePrefs.getWedgeInt(context, "ads-0003", 0));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pipVideoAdSitsAtItsPlaceAndDeleteAdsTagStopsAndRemovesIt() throws Exception {
        write(folder, "user.json", "{\"_id\":\"user-1\",\"token\":\"demo-token\"}");
        write(folder, "adsTags.json", "[" + element("vid-0004", "ads-0004", true, true, 0, V1) + "]");
        // A 30000 ms duration keeps the video playing until the delete message arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V1), new ShadowMediaPlayer.MediaInfo(30000, 100));
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start();
            final Map<String, View> video = Overlays.layer(controller.get().getLiveLayout(), "video");
            assertTrue(Overlays.idleUntil(() -> video.containsKey("vid-0004") && !server.topics().isEmpty(), 10000));
            // Worked example with side = 320: x 0.5 scaled by 320*9/16 = 180 gives 90, and y 0.25
            // scaled by 320 gives 80, so the expected margins and size are [90, 80, 90, 80].
            // Horizontal fractions scale by side*9/16 and vertical ones by side. The left-to-right
            // integer division matters for other widths.
            int side = controller.get().getResources().getDisplayMetrics().widthPixels;
            ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) video.get("vid-0004").getLayoutParams();
            assertEquals(Arrays.asList(side * 9 / 16 / 2, side / 4, side * 9 / 16 / 2, side / 4),
                    Arrays.asList(at.leftMargin, at.topMargin, at.width, at.height));
            final VideoPlayer player = surfaceCreated((LiveWedgeView) video.get("vid-0004"));
            assertTrue(Overlays.idleUntil(() -> player.isPlaying(), 2000));
            // The delete message refers to the element _id (vid-0004), not the ads _id. The host
            // is expected to stop the player, remove the wedge and still report finish.
            server.publish("{\"type\":\"deleteAdsTag\",\"msg\":{\"_id\":\"vid-0004\"}}");
            assertTrue(Overlays.idleUntil(() -> video.isEmpty(), 5000));
            assertEquals(Arrays.asList("start", "finish"), events);
            assertFalse(player.isPlaying());
            controller.pause().stop().destroy();
        }
    }

    /** Starts the host with the listeners set before the ads arrive. */
    private ActivityController<HostActivity> start() {
        // Listeners are attached after create() builds the live layout and before start/resume,
        // which is when the layer begins receiving ads.
        ActivityController<HostActivity> controller = Overlays.host(null);
        controller.create().get().getLiveLayout().setOnWedgeCompletionListener(() -> completions++);
        controller.get().getLiveLayout().setWedgeListener(new WedgeListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Runs the remaining lifecycle in the usual Android order so the activity is resumed and
        // visible before the test waits on the layer.
        return controller.start().postCreate(null).resume().visible();
    }

    /** What the window system does once the ad's SurfaceView is on screen: its surface is created. */
    private static VideoPlayer surfaceCreated(LiveWedgeView wedge) {
        // If several children are VideoPlayers, the last one found is used.
        VideoPlayer player = null;
        for (int i = 0; i < wedge.getChildCount(); i++) {
            if (wedge.getChildAt(i) instanceof VideoPlayer) {
                player = (VideoPlayer) wedge.getChildAt(i);
            }
        }
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
        // The callback list is copied first because a callback may register or remove callbacks on
        // the same holder while the loop is running.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return player;
    }

    /**
     * Reads VideoPlayer's private mediaPlayer field by reflection. The result may be null between
     * videos. A missing field becomes an AssertionError, so the test fails instead of erroring.
     */
    private static MediaPlayer mediaPlayer(VideoPlayer player) {
        try {
            Field field = VideoPlayer.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds one adsTags element as JSON text. The element's position and size are fixed fractions
     * (x 0.5, y 0.25, width 0.5, height 0.25). Each source becomes a videoList entry with _id
     * "v0", "v1" and so on, the same landing link, and ex 3000. For example, sources (V1, V2) give
     * two entries, v0 with V1 and v1 with V2. The done, pip and closeTime arguments fill isDone,
     * isPiP and closeTime in the VideoAds object.
     */
    private static String element(String id, String adsId, boolean done, boolean pip, int closeTime, String... sources) {
        StringBuilder videos = new StringBuilder();
        for (int i = 0; i < sources.length; i++) {
            videos.append(i > 0 ? "," : "").append("{\"_id\":\"v").append(i)
                    .append("\",\"source\":\"").append(sources[i]).append("\",\"link\":\"http://cdn.example/landing/5\","
                    + "\"ex\":3000,\"monitorUrl\":[]}");
        }
        return "{\"_id\":\"" + id + "\",\"x\":\"0.5\",\"y\":\"0.25\",\"width\":\"0.5\",\"height\":\"0.25\",\"ex\":0,"
                + "\"screenType\":0,\"android\":true,\"isDone\":" + done + ",\"ads\":{\"_id\":\"" + adsId + "\","
                + "\"__t\":\"VideoAds\",\"closeTime\":" + closeTime + ",\"allowClose\":true,\"isPiP\":" + pip + ","
                + "\"videoList\":[" + videos + "]}}";
    }
}
