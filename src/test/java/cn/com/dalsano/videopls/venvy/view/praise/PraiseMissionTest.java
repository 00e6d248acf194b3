/*
 * Shows a praise mission from mission.json, then checks where its list is placed. It also checks
 * that tapping the first praise icon posts a praise and raises the shown count. MISSION and
 * icons() are shared with PraiseMissionRulesTest, which builds its variants from the same mission.
 */
package cn.com.dalsano.videopls.venvy.view.praise;

import static cn.com.dalsano.videopls.venvy.TestHost.request;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PraiseMissionTest {
    /**
     * Mission template with id mis-0101, placed at picX 0.80 and picY 0.30. It has two praise
     * options, of which only the first has doBlame set.
     */
    static final String MISSION = "{\"_id\":\"mis-0101\",\"type\":\"missionTag\",\"ex\":120,\"closeBtnAppear\":0,"
            + "\"animation\":0,\"android\":true,\"screenType\":0,\"picX\":\"0.80\",\"picY\":\"0.30\",\"picWidth\":0,"
            + "\"picHeight\":0,\"dg\":{\"type\":\"Praise\",\"title\":\"Cheer\",\"multiple\":1,\"praiseSet\":{"
            + "\"monitorUrl\":[],\"praiseOption\":[{\"pic\":\"http://cdn.example/img/p1.png\",\"doBlame\":true},"
            + "{\"pic\":\"http://cdn.example/img/p2.png\",\"doBlame\":false}]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void praiseMissionShowsServerCountsAndTapPostsAndRaisesCount() throws Exception {
        write(folder, "mission.json", "[" + MISSION + "]");
        write(folder, "mission-mis-0101-num.json",
                "{\"praiseOption\":[{\"praise\":10,\"blame\":2},{\"praise\":4,\"blame\":0}]}");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            HostActivity activity = controller.setup().get();
            LiveLayout layout = activity.getLiveLayout();
            final Map<String, View> dot = Overlays.layer(layout, "dot");
            // Waits until the list exists and shows option 0's praise count of 10 from the
            // fixture.
            assertTrue(Overlays.idleUntil(() -> dot.get("mis-0101") != null
                    && "10".equals(Overlays.text(dot.get("mis-0101"))), 10000));
            PraiseListView list = (PraiseListView) dot.get("mis-0101");
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) list.getLayoutParams();
            // Expected left margin: width times 9, divided by 16 in integer arithmetic, times picX
            // 0.8, truncated, minus 5. For a width of 320 that is 180, then 144, then 139. The top
            // margin below is the width times picY, which is 96 for the same width.
            assertEquals((int) (width * 9 / 16 * 0.8f) - 5, at.leftMargin);
            assertEquals((int) (width * 0.3f), at.topMargin);

            ImageView praise = icons(list).get(0);
            praise.performClick();
            ViewGroup item = (ViewGroup) praise.getParent();
            // The tap appends a PraiseFlyView to the icon's row at once, before the post
            // completes.
            assertTrue(item.getChildAt(item.getChildCount() - 1) instanceof PraiseFlyView);
            // The POST is made asynchronously, so the test polls for it before checking its body.
            assertTrue(Overlays.idleUntil(() -> request(server, "POST", "/api/v1/mission/mis-0101", null) != null, 5000));
            assertEquals("type=Praise&multiple=1&action=praise&optionIdx=0",
                    request(server, "POST", "/api/v1/mission/mis-0101", null).body);
            // The count goes from 10 to 11 after a single praise.
            assertEquals("11", Overlays.text(list));
            controller.pause().stop().destroy();
        }
    }

    /**
     * Collects visible ImageViews in depth-first order, skipping SimpleDraweeView so remote
     * pictures are not counted. isShown() also excludes icons under a hidden ancestor, so list
     * indexes refer only to icons on screen.
     */
    static List<ImageView> icons(View view) {
        List<ImageView> out = new ArrayList<>();
        if (view instanceof ImageView && !(view instanceof SimpleDraweeView) && view.isShown()) {
            out.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(icons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
