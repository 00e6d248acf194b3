/*
 * Tests the vote features of the overlay: percentage rounding, option sorting, the already-voted
 * state kept in VideoPrefs, and the vote report paths. They also cover doVote's success and
 * failure reporting, which view each ad style picks, and how end and refresh messages reach the
 * host and the vote drawer. Tests that use the network run a StandInServer over a temporary folder
 * and seed adsTags.json where an ad must exist at start. They push messages with server.publish
 * after the layout has subscribed. View checks compare Overlays.text output, whose parts are
 * separated by " | ".
 */
package cn.com.dalsano.videopls.venvy.vote;

import static cn.com.dalsano.videopls.venvy.TestHost.touch;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;
import cn.com.dalsano.videopls.venvy.entry.listeners.BuildVoteListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.ITagController;
import cn.com.dalsano.videopls.venvy.entry.listeners.VoteListener;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.parser.LotteryParser;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.util.CountComparator;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.view.vote.PercentCalculator;
import cn.com.dalsano.videopls.venvy.view.vote.VoteIconView;
import cn.com.dalsano.videopls.venvy.view.vote.VotePanel3;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoteRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void percentagesRoundToWholeNumbersAndAnEmptyTotalGivesZero() {
        PercentCalculator calculator = new PercentCalculator();
        // 4 of 9 is 44.4 and rounds to 44; 1 of 8 is 12.5 and rounds up to 13, so halves go up; a
        // total of 0 yields 0 instead of a division by zero.
        assertEquals(44, calculator.calcPercent(4, 9));
        assertEquals(13, calculator.calcPercent(1, 8));
        assertEquals(0, calculator.calcPercent(0, 0));
    }

    @Test
    public void optionsSortByCountDescendingKeepingTiesInOrder() {
        List<VoteOption> options = new ArrayList<>(Arrays.asList(option("a", 3), option("b", 7), option("c", 3), option("d", 9)));
        // Counts a3, b7, c3 and d9 sort to d, b, a, c: highest first, and a stays ahead of c
        // because Collections.sort is stable for equal counts.
        Collections.sort(options, new CountComparator());
        StringBuilder order = new StringBuilder();
        for (VoteOption option : options) {
            order.append(option.getId());
        }
        assertEquals("dbac", order.toString());
        // getTotalCount sums every option: 3 + 7 + 3 + 9 = 22.
        assertEquals(22, VoteReport.getTotalCount(options));
    }

    @Test
    public void anAlreadyVotedTagShowsItsCountsInsteadOfTheOptions() {
        Context context = RuntimeEnvironment.getApplication();
        // Fresco is set up only when no earlier test did so; native code is disabled and the Java
        // transcoder chosen because Robolectric runs without the native image libraries.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
            config.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(context, config.build(), null, false);
        }
        VotePanel3 fresh = panel(context, element("vote-r1"));
        // A tag without a voted flag shows the title and the option names.
        assertEquals("Who wins? | Red | Blue", Overlays.text(fresh));

        // Marking the tag id as voted in VideoPrefs switches the panel to results: counts 3 and 5
        // of 8 give 37.5 and 62.5, shown as 38% and 63% because each half rounds up.
        VideoPrefs.saveBoolean(context, "vote-r2", true);
        VotePanel3 voted = panel(context, element("vote-r2"));
        assertEquals("Who wins? | 38% | Red | 63% | Blue", Overlays.text(voted));
    }

    @Test
    public void voteReportPostsAdsAndBallsToTheirPathsWithSpecifyIdxOnlyWhenSet() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            VoteReport ads = new VoteReport();
            ads.setAds(true);
            ads.setTagId("ad-1");
            ads.setOptionIdx("1");
            ads.setMultiple("2");
            ads.setSpecifyIdx("3");
            ads.report();
            VoteReport ball = new VoteReport();
            ball.setTagId("tag-1");
            ball.setOptionIdx("0");
            ball.setMultiple("1");
            ball.report();
            // The two reports are sent separately, so the test waits for both and sorts the lines
            // before comparing them.
            assertTrue(Overlays.idleUntil(() -> server.requests().size() == 2, 5000));
            List<String> lines = lines(server);
            Collections.sort(lines);
            // Ads go to /api/v1/adsTags/<id>/vote and balls to /api/v1/tags/<id>/vote; specifyIdx
            // appears only in the ads report, where it was set, and the parameters travel in the
            // POST body.
            assertEquals("[POST /api/v1/adsTags/ad-1/vote optionIdx=1&multiple=2&specifyIdx=3, "
                    + "POST /api/v1/tags/tag-1/vote optionIdx=0&multiple=1]", lines.toString());
        }
    }

    @Test
    public void doVoteReportsSuccessOnceThenAlreadyVotedAndFailureWhenThePostFails() throws Exception {
        VenvyLiveLayout layout = new VenvyLiveLayout(RuntimeEnvironment.getApplication());
        final List<String> results = new ArrayList<>();
        VoteListener listener = new VoteListener() {
            @Override
            public void voteSuccess(String itemId) {
                results.add("success " + itemId);
            }

            @Override
            public void voteFailed(String id, int statusCode, String message) {
                results.add("failed " + id + " " + statusCode + " " + message);
            }
        };
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            // The first vote posts optionIdx 2 with count 5 and multiple 1, and reports success
            // through voteSuccess.
            layout.doVote("live-1", 2, 5, listener);
            assertTrue(Overlays.idleUntil(() -> results.size() == 1, 5000));
            // A second vote on the same tag fails with code 1 and the already-voted message, and
            // sends no request, as the single recorded line confirms.
            layout.doVote("live-1", 1, 1, listener);
            assertEquals("[POST /api/v1/tags/live-1/vote optionIdx=2&multiple=1&count=5]", lines(server).toString());
        }
        // The server is closed by now, so this POST cannot connect and voteFailed reports code 0
        // with the network-error message; the 15000 limit allows time for that failure.
        layout.doVote("live-2", 0, 1, listener);
        assertTrue(Overlays.idleUntil(() -> results.size() == 3, 15000));
        assertEquals("[success live-1, failed live-1 1 抱歉，您已经投过票, failed live-2 0 网络请求错误]", results.toString());
    }

    @Test
    public void adsTagStylesPickTheirViewsAndVerticalSizeTypeOneSkipsTheVerticalStyles() throws Exception {
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            VenvyLiveLayout layout = controller.setup().get().getLiveLayout();
            // Vertical size type 1 keeps every ad out of the vertical layer, so only landscape
            // views are created and counted.
            layout.setVerticalSizeType(1);
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // Each style is published under its own id so the resulting view class can be read per
            // style.
            for (int style : new int[]{0, 2, 10201}) {
                server.publish("{\"type\":\"adsTag\",\"msg\":" + ad("vote-s" + style, style) + "}");
            }
            final Map<String, View> landscape = Overlays.layer(layout, "landscape");
            assertTrue(Overlays.idleUntil(() -> landscape.size() == 3, 10000));
            assertEquals("VoteWidget", landscape.get("vote-s0").getClass().getSimpleName());
            assertEquals("VoteListView", landscape.get("vote-s2").getClass().getSimpleName());
            assertEquals("VotePanelView", landscape.get("vote-s10201").getClass().getSimpleName());
            assertEquals("Who wins? | Red | Blue", Overlays.text(landscape.get("vote-s10201")));
            assertTrue(Overlays.layer(layout, "vertical").isEmpty());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void endAndShowTagMessagesCallTheHostAndEndVoteAdsTagShowsTheFinalResults() throws Exception {
        // The ad is seeded through adsTags.json so it exists when the layout starts, before any
        // push message arrives.
        write(folder, "adsTags.json", "[" + ad("vote-e1", 10200) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            VenvyLiveLayout layout = controller.setup().get().getLiveLayout();
            final List<String> host = new ArrayList<>();
            // The host's two listeners record what the layout passes them, in arrival order.
            layout.setTagController(new ITagController() {
                @Override
                public void deleteTag(String id, String itemId) {
                }

                @Override
                public void invalidTag(String id, String itemId, List<VoteBean.VoteItem> items) {
                    host.add("invalid " + id + " " + itemId + " " + items.size());
                }
            });
            layout.setBuildVoteListener(new BuildVoteListener() {
                @Override
                public void buildVote(VoteBean voteBean, String json) {
                    host.add("build " + json);
                }
            });
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.get("vote-e1") != null, 10000));
            assertEquals("Who wins? | Red | Blue", Overlays.text(vertical.get("vote-e1")));

            String options = "\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":9},"
                    + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":7}]";
            // endVoteAdsTag and endTag both reach invalidTag with the message type as itemId and
            // the two options; the ended showTag of a VoteBall reaches buildVote with the JSON
            // shown, with voteTime 0.
            server.publish("{\"type\":\"endVoteAdsTag\",\"msg\":{\"_id\":\"vote-e1\",\"isEnd\":true,\"ball\":{\"_id\":\"card-vote-e1\","
                    + "\"__t\":\"VoteAds\",\"title\":\"Who wins?\",\"style\":10200}," + options + "}}");
            server.publish("{\"type\":\"endTag\",\"msg\":{\"_id\":\"tag-9\"," + options + "}}");
            server.publish("{\"type\":\"showTag\",\"msg\":{\"_id\":\"tag-7\",\"isEnd\":true,\"created\":\"2024-06-01T00:00:00.000Z\","
                    + "\"ball\":{\"_id\":\"ball-7\",\"__t\":\"VoteBall\",\"title\":\"Q7\",\"style\":10200}," + options + "}}");
            assertTrue(Overlays.idleUntil(() -> host.size() == 3, 10000));
            assertEquals("[invalid vote-e1 endVoteAdsTag 2, invalid tag-9 endTag 2, build {\"voteId\":\"tag-7\",\"title\":\"Q7\","
                    + "\"isEnd\":true,\"voteTime\":0,\"voteList\":[{ \"itemId\" : \"o1\", \"itemTitle\" : \"Red\", \"pic\" : \"\", "
                    + "\"count\" : 9, \"index\" : 0 } ,{ \"itemId\" : \"o2\", \"itemTitle\" : \"Blue\", \"pic\" : \"\", \"count\" : 7, "
                    + "\"index\" : 1 } ]}]", host.toString());
            // The final counts 9 and 7 of 16 give 56.25 and 43.75, shown as 56% and 44%; the
            // vertical view puts each percentage after its option, the landscape view before it.
            assertEquals("Who wins? | Red | 56% | Blue | 44%", Overlays.text(vertical.get("vote-e1")));
            assertEquals("Who wins? | 56% | Red | 44% | Blue", Overlays.text(Overlays.layer(layout, "landscape").get("vote-e1")));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void voteAdsTagRefreshesTheCountsOfTheVoteDrawer() throws Exception {
        // A style 0 ad seeded at start becomes the drawer view, which is headed 投票 rather than the
        // ad title.
        write(folder, "adsTags.json", "[" + ad("vote-a0", 0) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            VenvyLiveLayout layout = controller.setup().get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.get("vote-a0") != null && !server.topics().isEmpty(), 10000));
            assertEquals("投票 | Red | Blue", Overlays.text(vertical.get("vote-a0")));
            server.publish("{\"type\":\"voteAdsTag\",\"msg\":{\"_id\":\"vote-a0\",\"ads\":{\"_id\":\"card-vote-a0\",\"__t\":\"VoteAds\"},"
                    + "\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":9},"
                    + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":7}]}}");
            assertTrue(Overlays.idleUntil(() -> Overlays.text(vertical.get("vote-a0")).contains("%"), 5000));
            // The refresh replaces counts 3 and 5 with 9 and 7, so each row now shows its share:
            // Red 56%, Blue 44%.
            assertEquals("投票 | Red 56% | Blue 44%", Overlays.text(vertical.get("vote-a0")));
            // a single option left: its result shows alone
            server.publish("{\"type\":\"voteAdsTag\",\"msg\":{\"_id\":\"vote-a0\",\"ads\":{\"_id\":\"card-vote-a0\",\"__t\":\"VoteAds\"},"
                    + "\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":9}]}}");
            // With only Red in the message, 9 of 9 gives 100% and the Blue row is gone.
            assertTrue(Overlays.idleUntil(() -> "投票 | Red 100%".equals(Overlays.text(vertical.get("vote-a0"))), 5000));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theVoteIconStaysWhereItWasDraggedWhenItsParentLaysOutAgain() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        VoteIconView icon = new VoteIconView(context);
        // In a 400 by 300 parent, the 100 by 40 icon starts at x 300, flush with the right edge.
        icon.setIconSize(100, 40);
        parent.addView(icon);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 300);
        assertEquals(300, (int) icon.getX());
        touch(icon, MotionEvent.ACTION_DOWN, 350, 150);
        // The drag moves 100 px left and 50 px up from the down point.
        touch(icon, MotionEvent.ACTION_MOVE, 250, 100);
        touch(icon, MotionEvent.ACTION_UP, 250, 100);
        // a change elsewhere in the drawer lays the parent out again
        parent.requestLayout();
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 300);
        // After the new layout, the icon keeps the dragged spot: x 300 - 100 = 200, and y is 80
        // after the 50 px rise.
        assertEquals(200, (int) icon.getX());
        assertEquals(80, (int) icon.getY());
    }

    /**
     * Builds an adsTag message with the given id and card style: a 0.30 by 0.30 box at (0.10,
     * 0.50), card id "card-" plus the id, and options Red with 3 and Blue with 5.
     */
    private static String ad(String id, int style) {
        return "{\"_id\":\"" + id + "\",\"x\":\"0.10\",\"y\":\"0.50\",\"width\":\"0.30\",\"height\":\"0.30\","
                + "\"ex\":60,\"isEnd\":false,\"created\":\"2024-06-01T00:00:00.000Z\",\"android\":true,\"isDone\":true,"
                + "\"ads\":{\"_id\":\"card-" + id + "\",\"__t\":\"VoteAds\",\"title\":\"Who wins?\",\"style\":" + style
                + ",\"multiple\":1},\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":3},"
                + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":5}]}";
    }

    /**
     * One line per request: method, path and body but not the query, which is why the vote
     * parameters appear after the path.
     */
    private static List<String> lines(StandInServer server) {
        List<String> lines = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            lines.add(request.method + " " + request.path + " " + request.body);
        }
        return lines;
    }

    /**
     * Builds a panel with fixed offsets 320 and 470, then fills it from the element.
     */
    private static VotePanel3 panel(Context context, Element element) {
        VotePanel3 panel = new VotePanel3(context);
        panel.setOffset(320, 470);
        panel.setUpData(element);
        return panel;
    }

    private static Element element(String id) {
        // Parses a vote message with a VoteBall of style 1 and counts 3 and 5; the id varies so
        // each test sets or leaves its own voted flag.
        return LotteryParser.parseLotteryOrdered("{\"msg\":{\"_id\":\"" + id + "\",\"android\":true,\"isDone\":true,"
                + "\"ball\":{\"_id\":\"ball-r\",\"__t\":\"VoteBall\",\"title\":\"Who wins?\",\"style\":1,\"multiple\":1},"
                + "\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"count\":3},{\"_id\":\"o2\",\"title\":\"Blue\",\"count\":5}]}}")
                .getElement();
    }

    /**
     * An option with only an id and a count, enough for sorting and totals.
     */
    private static VoteOption option(String id, int count) {
        VoteOption option = new VoteOption();
        option.setId(id);
        option.setCount(count);
        return option;
    }
}
