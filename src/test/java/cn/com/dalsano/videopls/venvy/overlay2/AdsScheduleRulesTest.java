package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.requested;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponRedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView2;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsScheduleRulesTest {
    /**
     * Shared TextAds card with one text row, so the window and CDN elements differ only in their
     * schedule fields.
     */
    static final String ROW = "{\"_id\":\"c\",\"__t\":\"TextAds\",\"style\":0,\"textList\":[{\"content\":\"Row\",\"url\":\"http://cdn.example/l\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps a single customizeDisplayDate window from start to end, in epoch millis, that allows
     * num displays, and leaves the element shape to AdsAtStartTest.element.
     */
    static String window(String id, long start, long end, int num) throws Exception {
        return AdsAtStartTest.element(id, "\"customizeDisplayDate\":[{\"start\":" + start + ",\"end\":" + end + ",\"num\":" + num + "}]", ROW);
    }

    @Test
    public void windowsShowAtStartUnderTheCountAndEndRemovesOrClears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Counts are keyed by element id plus window start, so these seeded keys must match the
        // starts written below exactly; w-full thus begins at count 1 against a num of 1, already
        // used up.
        VideoPrefs.incrementDisplayCount(app, "w-full" + (now - 1000));
        VideoPrefs.incrementDisplayCount(app, "w-past" + (now - 20000));
        // Windows relative to now: w-later opens in 40 s, w-full is open but exhausted, w-ending
        // is open until now + 80 s with 2 displays allowed, and w-past closed 10 s ago.
        write(folder, "adsTags.json", "[" + window("w-later", now + 40000, now + 600000, 1) + ","
                + window("w-full", now - 1000, now + 600000, 1) + ","
                + window("w-ending", now - 1000, now + 80000, 2) + ","
                + window("w-past", now - 20000, now - 10000, 1) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            final Map<String, View> vertical = Overlays.layer(controller.setup().get().getLiveLayout(), "vertical");
            // At start only w-ending is both open and under its count.
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("w-ending"), 10000));
            assertFalse(vertical.containsKey("w-later"));
            assertFalse(vertical.containsKey("w-full"));
            assertFalse(vertical.containsKey("w-past"));
            // Showing w-ending raised its count from 0 to 1, still under 2; w-past's seeded count
            // of 1 is expected to read 0, so an already ended window has its stored count cleared.
            assertEquals(1, VideoPrefs.getDisplayCount(app, "w-ending" + (now - 1000), 0));
            assertEquals(0, VideoPrefs.getDisplayCount(app, "w-past" + (now - 20000), 0));

            // idleFor moves the Robolectric main looper clock 40 s ahead and runs the delayed
            // tasks due by then, reaching now + 40000 where w-later opens and its count goes from
            // 0 to 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            assertTrue(vertical.containsKey("w-later"));
            assertEquals(1, VideoPrefs.getDisplayCount(app, "w-later" + (now + 40000), 0));
            // Another 40 s puts the clock near now + 80000, w-ending's end, so its view goes while
            // w-later stays, its window running to now + 600000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            assertFalse(vertical.containsKey("w-ending"));
            assertTrue(vertical.containsKey("w-later"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void cdnAnswerFetchesEachUrlAndShowsItsElements() throws Exception {
        // Here the ads answer is an object whose cdn.url lists two URLs instead of an element
        // array; cdn-a.json and cdn-b.json hold the element lists expected back for /cdn/a.json
        // and /cdn/b.json.
        write(folder, "adsTags.json",
                "{\"cdn\":{\"url\":[\"http://cdn.example/cdn/a.json\",\"http://cdn.example/cdn/b.json\"]}}");
        write(folder, "cdn-a.json", "[" + AdsAtStartTest.element("cdn-a", "", ROW) + "]");
        write(folder, "cdn-b.json", "[" + AdsAtStartTest.element("cdn-b", "", ROW) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            final Map<String, View> landscape = Overlays.layer(controller.setup().get().getLiveLayout(), "landscape");
            // Both elements must be on screen before the request log is checked, so each URL has
            // been fetched and parsed.
            assertTrue(Overlays.idleUntil(() -> landscape.containsKey("cdn-a") && landscape.containsKey("cdn-b"), 10000));
            assertTrue(requested(server, "GET /cdn/a.json") && requested(server, "GET /cdn/b.json"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void passwordAndLandscapePacketsOpenTheirPagesAndPicAndPageLeaveAfterEx() throws Exception {
        // JSON tail shared by both red packets, closing brace included, with images plus
        // afterOpen, qrCodePage, promoCodePage and passwordPage sections, so only the style field
        // decides which page a tap opens.
        String pages = ",\"pic\":\"http://cdn.example/img/p.png\",\"afterOpen\":{\"pic\":\"http://cdn.example/img/o.png\",\"btnLabel\":\"Claim\"},"
                + "\"qrCodePage\":{\"background\":\"http://cdn.example/img/q.png\"},\"promoCodePage\":{\"slogan\":\"Lucky\"},"
                + "\"passwordPage\":{\"slogan\":\"Secret\",\"password\":\"OPEN42\",\"btnText\":\"Copy\",\"bannerPic\":\"http://cdn.example/img/b.png\"}}";
        // Red packets land in the landscape layer and the pic and text elements in the vertical
        // one; pic-ex and page-ex carry ex 5, a 5 s lifetime, and pic-ex also has a click monitor.
        write(folder, "adsTags.json", "["
                + AdsAtStartTest.element("hb-pass", "", "{\"_id\":\"c-pass\",\"__t\":\"HongBaoAds\",\"style\":1" + pages) + ","
                + AdsAtStartTest.element("hb-land", "", "{\"_id\":\"c-land\",\"__t\":\"HongBaoAds\",\"style\":3" + pages) + ","
                + AdsAtStartTest.element("pic-ex", "\"ex\":5", "{\"_id\":\"c-pic\",\"__t\":\"PicAds\",\"style\":0,"
                + "\"pic\":\"http://cdn.example/img/b.png\",\"url\":\"http://cdn.example/l/p\",\"monitorUrl\":" + AdsAtStartTest.monitor("pic-ex") + "}") + ","
                + AdsAtStartTest.element("page-ex", "\"ex\":5", "{\"_id\":\"c-page\",\"__t\":\"TextAds\",\"style\":1,"
                + "\"textList\":[{\"content\":\"Tag line\",\"url\":\"http://cdn.example/l/5\"}]}")
                + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            LiveLayout layout = controller.setup().get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            final Map<String, View> landscape = Overlays.layer(layout, "landscape");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("pic-ex") && vertical.containsKey("page-ex")
                    && landscape.containsKey("hb-pass") && landscape.containsKey("hb-land"), 10000));
            // Before any tap both packets are the closed RedPacketView; a tap replaces the layer
            // entry with a view of another class.
            assertTrue(landscape.get("hb-pass") instanceof RedPacketView);
            assertTrue(landscape.get("hb-land") instanceof RedPacketView);

            // style 1: a tap opens the password page showing the password
            landscape.get("hb-pass").performClick();
            assertTrue(Overlays.idleUntil(() -> landscape.get("hb-pass") instanceof CouponRedPacketView, 3000));
            // codeView and claimButton are read by reflection through AdsAtStartTest.field.
            assertEquals("OPEN42", ((TextView) AdsAtStartTest.field(landscape.get("hb-pass"), "codeView")).getText().toString());
            // style 3: a tap opens the landscape panel with the afterOpen button
            landscape.get("hb-land").performClick();
            assertTrue(Overlays.idleUntil(() -> landscape.get("hb-land") instanceof RedPacketView2, 3000));
            assertEquals("Claim", ((TextView) AdsAtStartTest.field(landscape.get("hb-land"), "claimButton")).getText().toString());

            // pic: a tap requests its click monitor; it and the page tag are gone from both layers after ex (5 s)
            ((ViewGroup) vertical.get("pic-ex")).getChildAt(0).performClick();
            assertTrue(Overlays.idleUntil(() -> requested(server, "/click/pic-ex"), 3000));
            // The click must not remove the pic; it is still present once the monitor request is
            // seen.
            assertTrue(vertical.containsKey("pic-ex"));
            // 8 s covers the 5 s ex plus scheduling slack; page-ex, shown at the same time, then
            // has 3 s more to leave both layers.
            assertTrue(Overlays.idleUntil(() -> !vertical.containsKey("pic-ex"), 8000));
            assertTrue(Overlays.idleUntil(() -> !vertical.containsKey("page-ex") && !landscape.containsKey("page-ex"), 3000));
            controller.pause().stop().destroy();
        }
    }
}
