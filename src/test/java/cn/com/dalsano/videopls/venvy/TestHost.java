/* What the job tests share: the stand-in's data files, the requests it received, and a touch on a view. */
package cn.com.dalsano.videopls.venvy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;

import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public final class TestHost {
    private TestHost() {
    }

    /** Writes one data file of the stand-in (name as StandInServer maps paths to files). */
    public static void write(TemporaryFolder folder, String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests with this method whose path matches the regex, in the order received. */
    public static List<StandInServer.Request> requests(StandInServer server, String method, String path) {
        List<StandInServer.Request> out = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            if (method.equals(request.method) && request.path.matches(path)) {
                out.add(request);
            }
        }
        return out;
    }

    /** The first such request with this query (null = any), or null. */
    public static StandInServer.Request request(StandInServer server, String method, String path, String query) {
        for (StandInServer.Request request : requests(server, method, path)) {
            if (query == null || query.equals(request.query)) {
                return request;
            }
        }
        return null;
    }

    /** Whether a received request's line (method, path, query, body) contains the part. */
    public static boolean requested(StandInServer server, String part) {
        for (StandInServer.Request request : server.requests()) {
            if (request.toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Dispatches one touch event of this action at (x, y) to the view. */
    public static void touch(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
