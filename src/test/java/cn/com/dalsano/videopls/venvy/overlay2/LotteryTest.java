package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.request;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveUserController;
import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.prefs2.LotteryPrefs;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryBannerView;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryTagView;
import cn.com.dalsano.videopls.venvy.view.lottery.LotteryWinnerView;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One /lottery/platform item (§2.C); release is relative to now. */
    static String lottery(String id, boolean android, boolean complete, int action, long releaseIn, long lotteryTime) {
        // android and complete fill the android and isComplete flags and action the action code;
        // release is now plus releaseIn ms while lotteryTime is written as given, and the winner
        // list holds participant u1.
        return "{\"_id\":\"" + id + "\",\"x\":\"0.70\",\"y\":\"0.20\",\"width\":\"0.20\",\"height\":\"0.20\","
                + "\"type\":\"lottery\",\"android\":" + android + ",\"isComplete\":" + complete + ",\"action\":" + action
                + ",\"release\":" + (System.currentTimeMillis() + releaseIn) + ",\"lotteryTime\":" + lotteryTime
                + ",\"screenType\":0,\"rooms\":\"\",\"dg\":{\"title\":\"Phone giveaway\",\"description\":\"1 winner\","
                + "\"amount\":1,\"prize\":[]},\"winner\":[{\"participantId\":\"u1\",\"participantName\":\"Alice\"}],"
                + "\"vote\":{\"instance\":{\"_id\":\"\",\"isDone\":false,\"android\":true,\"lotteryTagId\":\"\"}}}";
    }

    @Test
    public void lotteryFromStandInIsParticipatedThenCompletedByMqttWithWinner() throws Exception {
        write(folder, "lottery-platform.json", "[" + lottery("lot-0001", true, false, 1, 120000, 600000) + "]");
        // Logging in as u1 before start makes this viewer the participant whose id matches the
        // winner list.
        new VenvyLiveUserController(RuntimeEnvironment.getApplication()).login("u1", "Alice");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            LiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            // Release is 120000 ms away, two minutes, so a second or so after start the countdown
            // reads 00:01:5x and only the 00:01 prefix is checked.
            assertTrue(Overlays.idleUntil(() -> vertical.get("lotteryingId" + "lot-0001") != null
                    && Overlays.text(vertical.get("lotteryingId" + "lot-0001")).startsWith("倒计时 00:01"), 10000));
            LotteryBannerView banner = (LotteryBannerView) vertical.get("lotteryingId" + "lot-0001");
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue(Overlays.layer(layout, "landscape").get("lotteryingId" + "lot-0001") instanceof LotteryBannerView);

            // With a user logged in, the participate tap is expected to post a form body with
            // participantId and participantName and record the lottery in LotteryPrefs.
            actionButton(banner).performClick();
            assertTrue(Overlays.idleUntil(() -> participation(server) != null, 5000));
            assertEquals("participantId=u1&participantName=Alice", participation(server).body);
            assertTrue(LotteryPrefs.hasLottery(controller.get(), "lot-0001"));

            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // Completion of the same id, with the logged-in user among the winners, turns the card
            // into a LotteryWinnerView and removes the banner.
            server.publish("{\"type\":\"lotteryComplete\",\"msg\":" + lottery("lot-0001", true, true, 1, 0, 600000) + "}");
            assertTrue(Overlays.idleUntil(() -> vertical.get("lot-0001") instanceof LotteryWinnerView, 10000));
            assertEquals("恭喜 Alice 用户中奖！", Overlays.text(vertical.get("lot-0001")));
            assertNull(vertical.get("lotteryingId" + "lot-0001"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void onlyAndroidLotteriesShowAsPrizeCardCountdownWaitingOrEndedCard() throws Exception {
        // lot-soon has action 0 and is released in 10 min; lot-later has action 1, released in 10
        // min with a 60 s lotteryTime; lot-done is complete, released a minute ago; lot-past was
        // released a minute ago, is not complete and has a 10 min lotteryTime; lot-ios has android
        // false.
        write(folder, "lottery-platform.json", "[" + lottery("lot-soon", true, false, 0, 600000, 60000) + ","
                + lottery("lot-later", true, false, 1, 600000, 60000) + ","
                + lottery("lot-done", true, true, 1, -60000, 60000) + ","
                + lottery("lot-past", true, false, 1, -60000, 600000) + ","
                + lottery("lot-ios", false, false, 0, 600000, 60000) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            LiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            Map<String, View> landscape = Overlays.layer(layout, "landscape");
            // Only lot-done is awaited; the other items are read right after, as they come from
            // the same list.
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("lot-done"), 10000));

            assertTrue(vertical.get("lot-soon") instanceof LotteryTagView);
            assertEquals("Phone giveaway\n抽奖即将开始", Overlays.text(vertical.get("lot-soon")));
            assertTrue(landscape.get("lot-soon") instanceof LotteryTagView);
            // action 1 before release - lotteryTime: the card counts down to release, the banner waits hidden
            assertTrue(Overlays.text(vertical.get("lot-later")).startsWith("Phone giveaway\n倒计时00:09:5"));
            assertEquals(View.GONE, vertical.get("lotteryingId" + "lot-later").getVisibility());
            assertEquals("抽奖活动已结束\n请查看抽奖名单", Overlays.text(vertical.get("lot-done")));
            // released but not yet drawn: each layer's banner gives way to its own "wait for the draw" card
            assertEquals("Phone giveaway\n请等待开奖", Overlays.text(vertical.get("lot-past")));
            assertEquals("Phone giveaway\n请等待开奖", Overlays.text(landscape.get("lot-past")));
            // lot-ios, with android false, appears in neither layer.
            assertFalse(vertical.containsKey("lot-ios"));
            assertFalse(landscape.containsKey("lot-ios"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void participateWithoutLoginDoesNotPost() throws Exception {
        // There is no login here, so the viewer has no participant id.
        write(folder, "lottery-platform.json", "[" + lottery("lot-0002", true, false, 1, 120000, 600000) + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            final Map<String, View> vertical = Overlays.layer(controller.get().getLiveLayout(), "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.get("lotteryingId" + "lot-0002") != null, 10000));

            actionButton(vertical.get("lotteryingId" + "lot-0002")).performClick();
            // A fixed 1 s idle instead of idleUntil, since the check is that nothing is posted.
            Overlays.idle(1000);
            assertNull(participation(server));
            assertFalse(LotteryPrefs.hasLottery(controller.get(), "lot-0002"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mqttLotteryShownEndedForNonParticipantIgnoredWhenClosedAndDeleted() throws Exception {
        // No platform file is written, so every lottery here arrives over the topic.
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null).setup();
            Context context = controller.get();
            final Map<String, View> vertical = Overlays.layer(controller.get().getLiveLayout(), "vertical");
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));

            server.publish("{\"type\":\"lotteryMsg\",\"msg\":" + lottery("lot-a", true, false, 0, 600000, 60000) + "}");
            assertTrue(Overlays.idleUntil(() -> vertical.get("lot-a") instanceof LotteryTagView, 10000));
            assertEquals("Phone giveaway\n抽奖即将开始", Overlays.text(vertical.get("lot-a")));

            // not a participant: the ended card, not the winners
            server.publish("{\"type\":\"lotteryComplete\",\"msg\":" + lottery("lot-a", true, true, 1, 0, 60000) + "}");
            // Without a login the viewer is no participant, so completion shows the ended text and
            // drops the banner.
            assertTrue(Overlays.idleUntil(() -> vertical.get("lot-a") != null
                    && Overlays.text(vertical.get("lot-a")).equals("抽奖活动已结束\n请查看抽奖名单"), 10000));
            assertNull(vertical.get("lotteryingId" + "lot-a"));

            // closed by the user: completion is ignored
            server.publish("{\"type\":\"lotteryMsg\",\"msg\":" + lottery("lot-b", true, false, 0, 600000, 60000) + "}");
            assertTrue(Overlays.idleUntil(() -> vertical.get("lot-b") != null, 10000));
            // Marking lot-b closed in prefs before its completion means that message must leave
            // the card unchanged after 1.5 s.
            LotteryPrefs.saveCloseLottery(context, "lot-b");
            server.publish("{\"type\":\"lotteryComplete\",\"msg\":" + lottery("lot-b", true, true, 1, 0, 60000) + "}");
            Overlays.idle(1500);
            assertEquals("Phone giveaway\n抽奖即将开始", Overlays.text(vertical.get("lot-b")));

            // lotteryDel names only the _id and must remove both the card and the banner key.
            server.publish("{\"type\":\"lotteryDel\",\"msg\":{\"_id\":\"lot-b\"}}");
            assertTrue(Overlays.idleUntil(() -> !vertical.containsKey("lot-b")
                    && !vertical.containsKey("lotteryingId" + "lot-b"), 10000));
            controller.pause().stop().destroy();
        }
    }

    /** The banner's "participate" button: the last child of its content frame. */
    static View actionButton(View banner) {
        // Casts the banner and its first child to ViewGroup.
        ViewGroup content = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    static StandInServer.Request participation(StandInServer server) {
        // The path has [^/]+ in place of a lottery id so any id's participation matches; null
        // means no such POST was made.
        return request(server, "POST", "/api/v1/lottery/[^/]+/participate", null);
    }
}
