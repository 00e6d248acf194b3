/*
 * Drives the live message path end to end: with user.json in place the layout is expected to
 * subscribe to a topic built from the user's platformId and platformUserId. Messages published
 * there add and remove an overlay, and a tag controller on the layout records each delete callback
 * so the test can check it fires once with the expected ids.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.entry.VenvyLiveLayout;
import cn.com.dalsano.videopls.venvy.entry.bean.VoteBean;
import cn.com.dalsano.videopls.venvy.entry.listeners.ITagController;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

/** Signed in, the SDK subscribes to its live topic; an adsTag message shows an overlay and a deleteTag removes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveMessagesTest {
    static final String USER = "{\"_id\":\"user-1\",\"token\":\"demo-token\",\"username\":\"demo\","
            + "\"platformUserId\":\"demo-user\",\"platformId\":\"demo-platform\"}";
    /**
     * An adsTag payload with fraction strings for position and size, ex 60 so the tag outlives the
     * test, and a TextAds card with one row.
     */
    static final String TEXT_AD = "{\"_id\":\"ad-live\",\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.10\","
            + "\"ex\":60,\"closeBtnAppear\":0,\"animation\":0,\"screenType\":0,\"created\":\"2024-06-01T00:00:00.000Z\","
            + "\"android\":true,\"isDone\":true,\"qoptions\":[],\"ads\":{\"_id\":\"card-live\",\"__t\":\"TextAds\",\"style\":0,"
            + "\"textList\":[{\"_id\":\"t1\",\"content\":\"Live now\",\"url\":\"http://cdn.example/l/1\"}]}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void adsTagShowsAndDeleteTagRemoves() throws Exception {
        write(folder, "user.json", USER);
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            VenvyLiveLayout layout = controller.setup().get().getLiveLayout();
            // A synchronized list, so an add from the callback and the read in the test do not
            // race.
            final List<String> deleted = Collections.synchronizedList(new ArrayList<String>());
            layout.setTagController(new ITagController() {
                @Override
                public void deleteTag(String id, String itemId) {
                    // Joins id and itemId with a space; after the delete the test expects exactly
                    // "ad-live deleteTag".
                    deleted.add(id + " " + itemId);
                }

                @Override
                public void invalidTag(String id, String itemId, List<VoteBean.VoteItem> items) {
                }
            });
            assertTrue(Overlays.idleUntil(() -> !server.topics().isEmpty(), 10000));
            // The topic is live/ followed by USER's platformId and platformUserId.
            assertEquals("[live/demo-platform/demo-user]", server.topics().toString());

            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            server.publish("{\"type\":\"adsTag\",\"msg\":" + TEXT_AD + "}");
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-live"), 5000));
            // deleteTag names only the _id; it must remove the view and call deleteTag once.
            server.publish("{\"type\":\"deleteTag\",\"msg\":{\"_id\":\"ad-live\"}}");
            assertTrue(Overlays.idleUntil(() -> !vertical.containsKey("ad-live"), 5000));
            assertEquals("[ad-live deleteTag]", deleted.toString());
            controller.pause().stop().destroy();
        }
    }
}
