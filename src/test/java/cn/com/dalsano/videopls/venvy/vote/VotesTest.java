/*
 * Runs one vote ball from start to end under Robolectric. A local StandInServer serves a single
 * vote tag from a temporary folder, and the host activity's VenvyLiveLayout draws it as a panel in
 * its "vertical" layer. A tap on an option posts a vote, and a published voteTag message updates
 * the shown percentages and reaches the registered UpdateVoteListener.
 */
package cn.com.dalsano.videopls.venvy.vote;

import static cn.com.dalsano.videopls.venvy.TestHost.request;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import cn.com.dalsano.videopls.venvy.entry.listeners.UpdateVoteListener;
import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VotesTest {
    /**
     * The only entry of adsTags.json: title "Who wins?" with option Red (count 3) and option Blue
     * (count 5), keyed by _id "vote-b1", which is also the key of the panel and part of the vote
     * path.
     */
    static final String BALL = "{\"_id\":\"vote-b1\",\"x\":\"0.10\",\"y\":\"0.50\",\"width\":\"0.30\",\"height\":\"0.30\","
            + "\"ex\":60,\"closeBtnAppear\":0,\"animation\":0,\"screenType\":0,\"isEnd\":false,"
            + "\"created\":\"2024-06-01T00:00:00.000Z\",\"android\":true,\"isDone\":true,"
            + "\"ball\":{\"_id\":\"ball-b1\",\"__t\":\"VoteBall\",\"title\":\"Who wins?\",\"style\":1,\"multiple\":1,"
            + "\"specifyIdx\":-1},\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":3},"
            + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":5}]}";

    /**
     * Each test gets a fresh folder, whose root the server serves; JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void voteBallIsShownTappedPostedAndUpdatedByVoteTag() throws Exception {
        // Written before the server starts and before the activity is set up, so the tag list is
        // already there when the layout first loads tags.
        write(folder, "adsTags.json", "[" + BALL + "]");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            // setup() drives the activity through create, start and resume to visible, so the live
            // layout exists and is attached before it is read.
            VenvyLiveLayout layout = controller.setup().get().getLiveLayout();
            final List<String> updates = new ArrayList<>();
            layout.setUpdateVoteListener(new UpdateVoteListener() {
                @Override
                public void update(List<VoteBean.VoteItem> items, String tagId, String action) {
                    // Each update is recorded as "tagId itemCount action", so the final assertion
                    // checks the whole call in one string.
                    updates.add(tagId + " " + items.size() + " " + action);
                }
            });
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            // The panel appears asynchronously, so the test polls for up to 10 seconds until the
            // layer holds a view under the tag id.
            assertTrue(Overlays.idleUntil(() -> vertical.get("vote-b1") != null, 10000));
            View panel = vertical.get("vote-b1");
            // Before any vote the panel shows only the title and the option titles, with no
            // percentages.
            assertEquals("Who wins? | Red | Blue", Overlays.text(panel));

            ((View) find(panel, "Red").getParent()).performClick();
            // The click goes to the parent of the "Red" text view; the test then polls until the
            // server has recorded a POST to the tag's vote path.
            assertTrue(Overlays.idleUntil(() -> request(server, "POST", "/api/v1/tags/vote-b1/vote", null) != null, 5000));
            // optionIdx=0 is Red's position in qoptions.
            assertEquals("optionIdx=0&multiple=1", request(server, "POST", "/api/v1/tags/vote-b1/vote", null).body);
            // The figures match Red at 3 + 1 = 4 against Blue at 5, for a total of 9: 4/9 ≈ 44.4
            // rounds to 44% and 5/9 ≈ 55.6 rounds to 56%. Each percentage is shown before its
            // option title.
            assertEquals("Who wins? | 44% | Red | 56% | Blue", Overlays.text(panel));

            // Waits until the client has subscribed to a topic, so the published message has
            // someone to receive it.
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            server.publish("{\"type\":\"voteTag\",\"msg\":{\"_id\":\"vote-b1\",\"ball\":{\"_id\":\"ball-b1\",\"__t\":\"VoteBall\"},"
                    + "\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":9},"
                    + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":7}]}}");
            // New counts are Red 9 and Blue 7, for a total of 16: 9/16 = 56.25 gives 56% and 7/16
            // = 43.75 gives 44%, which swaps the earlier figures.
            assertTrue(Overlays.idleUntil(() -> Overlays.text(panel).contains("56% | Red"), 5000));
            assertEquals("Who wins? | 56% | Red | 44% | Blue", Overlays.text(panel));
            // Exactly one update is expected, and it comes from the published message. It holds
            // two items and an action string with the voteList JSON, indexed 0 and 1 in qoptions
            // order.
            assertEquals("[vote-b1 2 {\"voteList\":[{ \"itemId\" : \"o1\", \"itemTitle\" : \"Red\", \"pic\" : \"\", \"count\" : 9, "
                    + "\"index\" : 0 } ,{ \"itemId\" : \"o2\", \"itemTitle\" : \"Blue\", \"pic\" : \"\", \"count\" : 7, \"index\" : 1 } ]}]",
                    updates.toString());
            // Tears the activity down inside the try block, so this runs before the server is
            // closed.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Searches the tree depth first and returns the first TextView whose text equals the given
     * text exactly, or null if none matches. The caller dereferences the result, so a missing
     * option text ends the test with a NullPointerException.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
