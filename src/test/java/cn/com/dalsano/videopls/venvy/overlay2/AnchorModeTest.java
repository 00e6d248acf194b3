/*
 * Robolectric tests of the anchor side of the live overlay, run against a StandInServer that
 * answers from JSON files written into a temporary folder. Each UI test writes the user, ball-page
 * and tag-post data and starts HostActivity. It then waits for views to appear in the named
 * overlay layers and drives them by touch. Finally it checks both the views and the requests the
 * server recorded, including query, body and whether they came over TLS. Push messages reach the
 * layout through server.publish once it has subscribed. Two tests check the VoteBall JSON and the
 * ball-page parser directly, without an activity.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.request;
import static cn.com.dalsano.videopls.venvy.TestHost.touch;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import cn.com.dalsano.videopls.venvy.entry.bean.VenvyAnchorUser;
import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.VoteBall;
import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.parser.PagedResultParser;
import cn.com.dalsano.videopls.venvy.view.anchor.AnchorLayout;
import cn.com.dalsano.videopls.venvy.view.anchor.AnchorPanel;
import cn.com.dalsano.videopls.venvy.view.anchor.ChannelItemView;
import cn.com.dalsano.videopls.venvy.view.draggable.DraggableLayout;
import cn.com.dalsano.videopls.venvy.view.draggable.ItemListView;
import cn.com.sdk.common.utils.DensityUtil;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnchorModeTest {
    /**
     * A new folder for each test holds the data files, so one test's writes never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A text ball with inSetting true and one text line; it is reused in the ball page and inside
     * showTag messages, and its title and content are what the panel and the dropped dot display.
     */
    private static final String TEXT_BALL = "{\"_id\":\"ball-1\",\"title\":\"Hot deals\",\"__t\":\"TextBall\","
            + "\"inSetting\":true,\"style\":0,\"textList\":[{\"_id\":\"t1\",\"content\":\"Buy now\"}]}";

    @Test
    public void anchorGetsBallPageIntoPanelAndPostsDraggedBallWithItsPosition() throws Exception {
        writeAnchorData("[" + TEXT_BALL + "]");
        // try-with-resources closes the server after the test even when an assertion fails.
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start();
            LiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            // Once the entrance shows, the ball GET must carry anchor-token, the token from
            // user.json, which ties the sign-in reply to the later page request.
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("anchorEntranceId"), 10000));
            // the token travels only over TLS
            assertTrue(request(server, "GET", "/api/v1/ball", "pn=0&ps=999&type=all&token=anchor-token").secure);

            // "全部应用" of the floating menu opens the panel of the ball page
            ViewGroup menu = (ViewGroup) ((ViewGroup) vertical.get("anchorEntranceId")).getChildAt(0);
            assertEquals("全部应用", Overlays.text(menu.getChildAt(0)));
            menu.getChildAt(0).performClick();
            // The panel fills in later, so the test waits for a ChannelItemView inside it; the
            // same page id maps to an AnchorPanel in the vertical layer and an AnchorLayout in the
            // landscape layer.
            assertTrue(Overlays.idleUntil(() -> find(vertical.get("page-1"), ChannelItemView.class) != null, 5000));
            assertTrue(vertical.get("page-1") instanceof AnchorPanel);
            assertTrue(Overlays.layer(layout, "landscape").get("page-1") instanceof AnchorLayout);
            ChannelItemView item = find(vertical.get("page-1"), ChannelItemView.class);
            assertEquals("Hot deals", Overlays.text(item));

            // press the ball in the grid, then drag its bubble onto the video and let go at (150, 200)
            GridView grid = (GridView) item.getParent();
            // The first down/up pair goes to the grid to press the ball; the later events go to
            // the item itself, with two MOVE steps so the drag passes (100, 150) before ending at
            // (150, 200).
            touch(grid, MotionEvent.ACTION_DOWN, item.getLeft() + 5, item.getTop() + 5);
            touch(grid, MotionEvent.ACTION_UP, item.getLeft() + 5, item.getTop() + 5);
            touch(item, MotionEvent.ACTION_DOWN, item.getLeft() + 5, item.getTop() + 5);
            touch(item, MotionEvent.ACTION_MOVE, 100, 150);
            touch(item, MotionEvent.ACTION_MOVE, 150, 200);
            touch(item, MotionEvent.ACTION_UP, 150, 200);
            assertTrue(Overlays.idleUntil(() -> vertical.get("ball-1") instanceof ItemListView, 5000));
            final View dot = vertical.get("ball-1");
            Overlays.idle(100);
            assertEquals("Buy now", Overlays.text(dot));
            // The dot is placed at the release point, left 150 and top 200.
            assertEquals(150, dot.getLeft());
            assertEquals(200, dot.getTop());

            // a tap on the dropped ball presses its post button
            tap(dot);
            assertTrue(Overlays.idleUntil(() -> request(server, "POST", "/api/v1/tags/", null) != null, 5000));
            StandInServer.Request post = request(server, "POST", "/api/v1/tags/", null);
            assertEquals("token=anchor-token", post.query);
            assertTrue(post.secure);
            JSONObject body = new JSONObject(post.body);
            assertEquals("ball-1", body.getString("ball"));
            // The posted position is the drop point as a fraction of the screen: on a 300 px-wide
            // screen, an x of 150 would be sent as 0.5; the 1e-4 tolerance absorbs float-to-double
            // rounding.
            assertEquals(150f / DensityUtil.getScreenWidth(controller.get()), (float) body.getDouble("x"), 1e-4);
            assertEquals(200f / DensityUtil.getScreenHeight(controller.get()), (float) body.getDouble("y"), 1e-4);
            assertEquals(1, body.getInt("screenType"));
            // A text ball posts no qoptionsPos; only toVoteJson adds it, as
            // voteBallPostsOptionPositionOthersDoNot shows.
            assertFalse(body.has("qoptionsPos"));
            // the posted ball leaves the screen; it comes back as the anchor's tag (showTag)
            assertFalse(vertical.containsKey("ball-1"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anchorBallTagsShowAsPlayPointsThatPauseResumeAndDeleteAdsStayViewerOverlays() throws Exception {
        writeAnchorData("[" + TEXT_BALL + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = start();
            LiveLayout layout = controller.get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            // the anchor's token is saved once the ball page is there
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("anchorEntranceId"), 10000));
            // Waiting for a topic subscription before publishing ensures the layout is listening
            // when the showTag messages are sent.
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // Positions and sizes arrive as strings holding screen fractions; tag-7 wraps the text
            // ball, tag-8 a TextAds ad.
            server.publish("{\"type\":\"showTag\",\"msg\":{\"_id\":\"tag-7\",\"x\":\"0.25\",\"y\":\"0.5\","
                    + "\"width\":\"0.3\",\"height\":\"0.1\",\"ball\":" + TEXT_BALL + "}}");
            server.publish("{\"type\":\"showTag\",\"msg\":{\"_id\":\"tag-8\",\"x\":\"0.1\",\"y\":\"0.1\","
                    + "\"width\":\"0.3\",\"height\":\"0.1\",\"ball\":{\"_id\":\"ads-1\","
                    + "\"__t\":\"TextAds\",\"style\":0,\"textList\":[{\"_id\":\"t2\",\"content\":\"Sale\"}]}}}");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("tag-7") && vertical.containsKey("tag-8"), 10000));
            assertTrue(vertical.get("tag-7") instanceof ItemListView);
            assertTrue(Overlays.layer(layout, "landscape").get("tag-7") instanceof DraggableLayout);
            // The ball tag becomes draggable in landscape, while the ad tag in the vertical layer
            // is not a DraggableLayout.
            assertFalse(vertical.get("tag-8") instanceof DraggableLayout);

            View dot = vertical.get("tag-7");
            tap(dot);
            // A first tap on a showing tag pauses it, sent as a DELETE with t=pause; the null
            // query filter suffices here because no other DELETE on this path exists yet.
            assertTrue(Overlays.idleUntil(() -> request(server, "DELETE", "/api/v1/tags/tag-7", null) != null, 5000));
            StandInServer.Request pause = request(server, "DELETE", "/api/v1/tags/tag-7", null);
            assertEquals("t=pause&token=anchor-token", pause.query);
            assertTrue(pause.secure);

            // paused, the next tap presses post again, which resumes the tag
            tap(dot);
            // Resume is a POST to the tag's own resume path, whose body gives the tag id, not the
            // ball id, as ball.
            assertTrue(Overlays.idleUntil(() -> request(server, "POST", "/api/v1/tags/tag-7/resume", null) != null, 5000));
            StandInServer.Request resume = request(server, "POST", "/api/v1/tags/tag-7/resume", null);
            assertEquals("token=anchor-token", resume.query);
            assertTrue(resume.secure);
            assertEquals("tag-7", new JSONObject(resume.body).getString("ball"));

            // a long press turns the control into the close button; the next tap deletes the tag
            dot.performLongClick();
            tap(dot);
            // The pause DELETE shares this path, so the wait filters on the t=delete query; after
            // the delete the tag is gone from both layers.
            assertTrue(Overlays.idleUntil(() -> request(server, "DELETE", "/api/v1/tags/tag-7", "t=delete&token=anchor-token") != null, 5000));
            assertFalse(vertical.containsKey("tag-7"));
            assertFalse(Overlays.layer(layout, "landscape").containsKey("tag-7"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void hostThatSetsAnchorUserBeforeStartSignsInWithItsTokenAndGetsBallPalette() throws Exception {
        writeAnchorData("[" + TEXT_BALL + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            // the host starts without a token or anchor flag, then as one that calls setUser before start()
            ActivityController<HostActivity> controller = Overlays.host(new Intent(RuntimeEnvironment.getApplication(),
                    HostActivity.class).putExtra(HostActivity.EXTRA_TOKEN, (String) null)).setup();
            VenvyLiveLayout layout = controller.get().getLiveLayout();
            // The id and token passed here reach the session that buildUserUrl reads, which is why
            // the user GET below carries platformUserId=anchor-1 and token=user-token.
            layout.setUser(new VenvyAnchorUser("anchor-1", true, "user-token"));
            layout.start();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("anchorEntranceId"), 10000));
            // The query follows buildUserUrl's order: platformId, then platformUserId, then token.
            assertTrue(request(server, "GET", "/api/v1/user",
                    "platformId=demo-platform&platformUserId=anchor-1&token=user-token").secure);
            controller.pause().stop().destroy();
        }
    }

    /**
     * Checks the two JSON forms of a ball post without a server: the vote form adds a qoptionsPos
     * whose width is the string "0", and the other form carries x and y only.
     */
    @Test
    public void voteBallPostsOptionPositionOthersDoNot() throws Exception {
        VoteBall ball = new VoteBall();
        ball.setBall("ball-9");
        ball.setX(0.5f);
        ball.setY(0.25f);
        JSONObject vote = new JSONObject(ball.toVoteJson());
        JSONObject other = new JSONObject(ball.toNonVoteJson());
        assertEquals("ball-9", vote.getString("ball"));
        assertEquals(0.25, vote.getDouble("y"), 1e-6);
        assertEquals("0", vote.getJSONObject("qoptionsPos").getString("width"));
        assertEquals(0.5, other.getDouble("x"), 1e-6);
        assertFalse(other.has("qoptionsPos"));
    }

    @Test
    public void ballPageGroupsByTypeAndCommonMenuKeepsOnlyBallsInSetting() throws Exception {
        PageResult page = new PagedResultParser().parsePagedResult("{\"_id\":\"p\",\"result\":[" + TEXT_BALL + ","
                + "{\"_id\":\"b2\",\"title\":\"Vote\",\"__t\":\"VoteBall\",\"inSetting\":false},"
                + "{\"_id\":\"b3\",\"title\":\"Pic\",\"__t\":\"PicBall\",\"inSetting\":true}]}");
        // "_all_" comes first, then one group per ball type in the order the balls appear here:
        // text, vote, picture.
        assertEquals(Arrays.asList("_all_", "_txt_", "_vote_", "_img_"), page.getTypes());
        assertEquals(3, page.getTypeMap().get("_all_").size());
        // With showAll off, only balls whose inSetting is true remain, so the vote ball b2 drops
        // out, its group disappears and "_all_" shrinks from 3 to 2.
        page.setShowAll(false);
        assertEquals(Arrays.asList("_all_", "_txt_", "_img_"), page.getTypes());
        assertEquals(2, page.getTypeMap().get("_all_").size());
        // An empty result array parses to a page that reports itself empty.
        assertTrue(new PagedResultParser().parsePagedResult("{\"_id\":\"p\",\"result\":[]}").isEmpty());
    }

    /**
     * Writes the three files the server answers from: the user whose token is anchor-token, the
     * ball page page-1 wrapping the given array, and the reply to a tag POST.
     */
    private void writeAnchorData(String balls) throws Exception {
        write(folder, "user.json", "{\"_id\":\"anchor-1\",\"token\":\"anchor-token\",\"username\":\"Ann\"}");
        write(folder, "ball.json", "{\"_id\":\"page-1\",\"pn\":0,\"ps\":999,\"count\":1,\"result\":" + balls + "}");
        write(folder, "post-tags.json", "{\"_id\":\"tag-2\"}");
    }

    /**
     * A down and an up at the view's centre, in its own coordinates, then a short idle so the
     * click handling can run before the next step.
     */
    private static void tap(View view) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2);
        Overlays.idle(100);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when nothing in the subtree is of that type; panel items sit several
     * ViewGroups deep.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts HostActivity flagged as anchor; setup() takes it through create, start and resume, so
     * the overlay is running when the test begins.
     */
    private ActivityController<HostActivity> start() {
        return Overlays.host(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra(HostActivity.EXTRA_ANCHOR, true)).setup();
    }
}
