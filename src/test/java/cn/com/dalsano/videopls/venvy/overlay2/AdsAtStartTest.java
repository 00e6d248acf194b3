package cn.com.dalsano.videopls.venvy.overlay2;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsAtStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One adsTags element at x 0.10, y 0.20 (fractions of the video), for android and done; extra keys override. */
    static String element(String id, String extra, String ads) throws Exception {
        JSONObject el = new JSONObject("{\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.20\",\"ex\":0,"
                + "\"closeBtnAppear\":2,\"animation\":0,\"screenType\":0,\"created\":\"2024-06-01T00:00:00.000Z\","
                + "\"android\":true,\"isDone\":true,\"qoptions\":[]}").put("_id", id);
        JSONObject over = new JSONObject("{" + extra + "}");
        for (java.util.Iterator<String> keys = over.keys(); keys.hasNext(); ) {
            String key = keys.next();
            el.put(key, over.get(key));
        }
        return (ads == null ? el : el.put("ads", new JSONObject(ads))).toString();
    }

    static String monitor(String name) {
        return "[{\"android\":{\"view\":\"http://mon.example/view/" + name + "\",\"click\":\"http://mon.example/click/"
                + name + "\"},\"admaster\":false}]";
    }

    @Test
    public void probe() throws Exception {
        String text = "{\"_id\":\"c-text\",\"__t\":\"TextAds\",\"style\":0,\"textList\":["
                + "{\"_id\":\"t1\",\"content\":\"Shop the look\",\"url\":\"http://cdn.example/l/1\",\"style\":2,\"linkOption\":0,\"monitorUrl\":" + monitor("row1") + "},"
                + "{\"_id\":\"t2\",\"content\":\"Second row\",\"url\":\"http://cdn.example/l/2\",\"style\":1,\"linkOption\":1}]}";
        String all = ("["
                + element("ad-nocard", "", null) + ","
                + element("ad-off", "\"android\":false", text) + ","
                + element("ad-undone", "\"isDone\":false", text) + ","
                + element("ad-text", "\"customizeDisplayDate\":[{\"start\":1700000000000,\"end\":4102444800000,\"num\":5}]", text) + ","
                + element("ad-page", "\"ex\":30", "{\"_id\":\"c-page\",\"__t\":\"TextAds\",\"style\":1,\"textList\":[{\"content\":\"Tag line\",\"url\":\"http://cdn.example/l/5\"}]}") + ","
                + element("ad-pic", "\"ex\":8,\"animation\":1", "{\"_id\":\"c-pic\",\"__t\":\"PicAds\",\"style\":0,\"pic\":\"http://cdn.example/img/b.png\",\"url\":\"http://cdn.example/l/3\",\"monitorUrl\":" + monitor("pic") + "}") + ","
                + element("ad-wallet", "", "{\"_id\":\"c-wallet\",\"__t\":\"HongBaoAds\",\"style\":0,\"pic\":\"http://cdn.example/img/p.png\",\"url\":\"http://cdn.example/l/4\"}") + ","
                + element("ad-expired", "\"ex\":30", "{\"_id\":\"c-exp\",\"__t\":\"HongBaoAds\",\"style\":0,\"pic\":\"http://cdn.example/img/p.png\"}") + ","
                + element("ad-promo", "", "{\"_id\":\"c-promo\",\"__t\":\"HongBaoAds\",\"style\":2,\"pic\":\"http://cdn.example/img/p.png\",\"promoCodePage\":{\"slogan\":\"Lucky\",\"content\":\"10% off\",\"btnText\":\"Use\",\"bannerPic\":\"http://cdn.example/img/b2.png\",\"bannerLink\":\"http://cdn.example/l/6\"}}") + ","
                + element("ad-news", "\"ex\":60", "{\"_id\":\"c-news\",\"__t\":\"NewsAds\",\"title\":\"Headline\",\"newsPic\":\"http://cdn.example/img/n.png\","
                + "\"briefContent\":\"Summary\",\"origin\":\"Wire\",\"newsDate\":\"2024-06-01\",\"androidRelate\":{\"package\":\"com.example.app\","
                + "\"downloadLink\":\"http://cdn.example/app.apk\",\"tuneUpLink\":\"example://open\"}}") + ","
                + element("ad-goods", "", "{\"_id\":\"c-goods\",\"__t\":\"GoodsBall\",\"title\":\"Mug\",\"upPlace\":1,\"pic\":[\"http://cdn.example/img/mug.png\"],\"desc\":[{\"content\":\"Mug\"},{\"content\":\"9.90\"}],\"btn\":[{\"label\":\"Buy\",\"url\":\"http://cdn.example/buy\"}]}")
                + "]");
        org.json.JSONArray arr = new org.json.JSONArray(all), keep = new org.json.JSONArray();
        for (int i = 0; i < arr.length(); i++) if (System.getProperty("t2.ids", "").contains(arr.getJSONObject(i).getString("_id") + ",")) keep.put(arr.get(i));
        write("adsTags.json", keep.toString());

        write("adsTags-ad-text-praise.json", "{\"praiseNum\":12}");
        write("post-adsTags-ad-text-praise.json", "{\"praiseNum\":13}");
        write("ads-c-promo-promo_code.json", "{\"promoCode\":\"SAVE10\"}");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            cn.com.dalsano.videopls.venvy.entry.utils.VenvyLiveTools.writeDebugLogs(true);
            ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
            controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
            LiveLayout layout = controller.setup().get().getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            Overlays.idleUntil(() -> vertical.size() > 0, 10000);
            System.out.println("== T0");
            for (String l : Overlays.describe(layout)) System.out.println(l);
            Overlays.idle(3000);
            System.out.println("== T3");
            for (String l : Overlays.describe(layout)) System.out.println(l);
            dump(vertical.get("ad-pic"), "");
            Overlays.idle(16000);
            System.out.println("== T19");
            for (String l : Overlays.describe(layout)) System.out.println(l);
            dump(vertical.get("ad-text"), "");
            for (StandInServer.Request r : server.requests()) System.out.println(r);
            controller.pause().stop().destroy();
        }
    }

    static void dump(View v, String ind) {
        if (v == null) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]" + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
