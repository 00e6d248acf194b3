/*
 * Tests the ad elements fetched at start. The adsTags file holds elements that differ in their
 * gates and card types, and extra files answer the promo code and praise endpoints. Once the
 * overlays appear, the test checks which elements were skipped and what view class and text each
 * shown element gets in the vertical and landscape layers, along with the monitor and tracking
 * requests. It then works through the interactions in order: the close button's delay, a text row
 * that opens a landing page, a praise popup, the promo code fetch and the news download. element
 * and monitor build the JSON, and field and layoutManager read private state by reflection.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import static cn.com.dalsano.videopls.venvy.TestHost.requested;
import static cn.com.dalsano.videopls.venvy.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dalsano.videopls.venvy.overlay.LiveLayout;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.prefs2.WalletPrefs;
import cn.com.dalsano.videopls.venvy.view.AdCardView;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.WebPageView;
import cn.com.dalsano.videopls.venvy.view.card.NewsCardView;
import cn.com.dalsano.videopls.venvy.view.list.TextListView;
import cn.com.dalsano.videopls.venvy.view.pic.animation.ScalePicView;
import cn.com.dalsano.videopls.venvy.view.pic.overlay.SimplePicOverlay;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.WalletView;
import cn.com.dalsano.videopls.venvy.view.shopping.ShoppingCardView;
import example.HostActivity;
import example.Overlays;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsAtStartTest {
    /**
     * Row t1 has linkOption 0 and monitor URLs named row1, so a tap on it opens the landing page.
     * Row t2 has linkOption 1 and no monitor, so a tap on it opens the popup card.
     */
    static final String TEXT = "{\"_id\":\"c-text\",\"__t\":\"TextAds\",\"style\":0,\"mobileSideBar\":{\"title\":\"Brand\","
            + "\"textDescription\":\"About\",\"needPraised\":true,\"cover\":[{\"src\":\"http://cdn.example/img/c.png\"}]},\"textList\":["
            + "{\"_id\":\"t1\",\"content\":\"Shop the look\",\"url\":\"http://cdn.example/l/1\",\"style\":2,\"linkOption\":0,"
            + "\"monitorUrl\":" + monitor("row1") + "},"
            + "{\"_id\":\"t2\",\"content\":\"Second row\",\"url\":\"http://cdn.example/l/2\",\"style\":1,\"linkOption\":1}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One adsTags element at x 0.10, y 0.20 (fractions of the video), for android and done; extra keys override. */
    static String element(String id, String extra, String ads) throws Exception {
        // The base element uses string fractions for position and size and sets closeBtnAppear to
        // 2. It is marked android and done, so it passes those gates unless extra overrides them.
        JSONObject el = new JSONObject("{\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.20\",\"ex\":0,"
                + "\"closeBtnAppear\":2,\"animation\":0,\"screenType\":0,\"created\":\"2024-06-01T00:00:00.000Z\","
                + "\"android\":true,\"isDone\":true,\"qoptions\":[]}").put("_id", id);
        // extra is the body of a JSON object without its braces, for example "\"ex\":300". Each of
        // its keys overwrites the base value, so that example turns ex 0 into 300.
        JSONObject over = new JSONObject("{" + extra + "}");
        for (Iterator<String> keys = over.keys(); keys.hasNext(); ) {
            String key = keys.next();
            el.put(key, over.get(key));
        }
        // With ads null, the element has no "ads" key, which produces the card-less case.
        // JSONObject.put returns the object itself, so the call can be chained.
        return (ads == null ? el : el.put("ads", new JSONObject(ads))).toString();
    }

    /**
     * monitor builds one android monitor entry whose view and click paths end in the given name.
     * monitor("pic") gives paths ending /view/pic and /click/pic, which requested checks later.
     */
    static String monitor(String name) {
        return "[{\"android\":{\"view\":\"http://mon.example/view/" + name + "\",\"click\":\"http://mon.example/click/"
                + name + "\"},\"admaster\":false}]";
    }

    @Test
    public void adsFetchedAtStartAreShownByCardType() throws Exception {
        // ad-nocard comes first in the list, so the later elements being shown proves that a
        // card-less element does not stop the rest of the list.
        write(folder, "adsTags.json", "["
                + element("ad-nocard", "", null) + ","
                + element("ad-off", "\"android\":false", TEXT) + ","
                + element("ad-undone", "\"isDone\":false", TEXT) + ","
                + element("ad-text", "\"customizeDisplayDate\":[{\"start\":1700000000000,\"end\":4102444800000,\"num\":5}]", TEXT) + ","
                + element("ad-page", "\"ex\":300", "{\"_id\":\"c-page\",\"__t\":\"TextAds\",\"style\":1,"
                + "\"textList\":[{\"content\":\"Tag line\",\"url\":\"http://cdn.example/l/5\"}]}") + ","
                + element("ad-pic", "\"ex\":300,\"animation\":2", "{\"_id\":\"c-pic\",\"__t\":\"PicAds\",\"style\":0,"
                + "\"pic\":\"http://cdn.example/img/b.png\",\"url\":\"http://cdn.example/l/3\",\"monitorUrl\":" + monitor("pic") + "}") + ","
                + element("ad-wallet", "", "{\"_id\":\"c-wallet\",\"__t\":\"HongBaoAds\",\"style\":0,\"pic\":\"http://cdn.example/img/p.png\"}") + ","
                + element("ad-expired", "\"ex\":30", "{\"_id\":\"c-exp\",\"__t\":\"HongBaoAds\",\"style\":0,\"pic\":\"http://cdn.example/img/p.png\"}") + ","
                + element("ad-promo", "", "{\"_id\":\"c-promo\",\"__t\":\"HongBaoAds\",\"style\":2,\"pic\":\"http://cdn.example/img/p.png\","
                + "\"promoCodePage\":{\"slogan\":\"Lucky\",\"content\":\"10% off\",\"btnText\":\"Use\",\"bannerPic\":\"http://cdn.example/img/b2.png\","
                + "\"bannerLink\":\"http://cdn.example/l/6\"}}") + ","
                + element("ad-news", "\"ex\":300", "{\"_id\":\"c-news\",\"__t\":\"NewsAds\",\"title\":\"Headline\",\"newsPic\":\"http://cdn.example/img/n.png\","
                + "\"briefContent\":\"Summary\",\"origin\":\"Wire\",\"newsDate\":\"2024-06-01\",\"androidRelate\":{\"package\":\"com.example.app\","
                + "\"downloadLink\":\"http://cdn.example/app.apk\",\"tuneUpLink\":\"example://open\"}}") + ","
                + element("ad-goods", "", "{\"_id\":\"c-goods\",\"__t\":\"GoodsBall\",\"title\":\"Mug\",\"upPlace\":1,"
                + "\"pic\":[\"http://cdn.example/img/mug.png\"],\"desc\":[{\"content\":\"Mug\"},{\"content\":\"9.90\"}],"
                + "\"btn\":[{\"label\":\"Buy\",\"url\":\"http://cdn.example/buy\"}]}")
                + "]");
        // The file names follow StandInServer's mapping from paths to files. The post- file holds
        // 13, the count the popup must show after the like tap, while the GET file holds 12.
        write(folder, "ads-c-promo-promo_code.json", "{\"promoCode\":\"SAVE10\"}");
        write(folder, "adsTags-ad-text-praise.json", "{\"praiseNum\":12}");
        write(folder, "post-adsTags-ad-text-praise.json", "{\"praiseNum\":13}");
        try (StandInServer server = StandInServer.start(folder.getRoot()).pointJvmHere()) {
            ActivityController<HostActivity> controller = Overlays.host(null);
            HostActivity activity = controller.setup().get();
            LiveLayout layout = activity.getLiveLayout();
            final Map<String, View> vertical = Overlays.layer(layout, "vertical");
            final Map<String, View> landscape = Overlays.layer(layout, "landscape");
            // Both conditions are needed: ad-goods is the last element, and the text list must
            // have loaded both rows before its text is checked.
            assertTrue(Overlays.idleUntil(() -> vertical.containsKey("ad-goods")
                    && "Shop the look | Second row".equals(Overlays.text(vertical.get("ad-text"))), 10000));

            // gates: the card-less element did not stop the list; off / undone / expired are not shown
            for (String id : new String[]{"ad-nocard", "ad-off", "ad-undone", "ad-expired"}) {
                // A gated element must be missing from both layers, not just from one of them.
                assertFalse(id, vertical.containsKey(id) || landscape.containsKey(id));
            }
            // The display count key is the element id followed by the start of its
            // customizeDisplayDate window, "ad-text" + "1700000000000". The count is 1 after the
            // first showing.
            assertEquals(1, VideoPrefs.getDisplayCount(activity, "ad-text1700000000000", 0));
            TextListView textList = (TextListView) landscape.get("ad-text");
            assertEquals("Shop the look | Second row", Overlays.text(textList));
            assertEquals("Tag line", Overlays.text(vertical.get("ad-page")));
            assertTrue(vertical.get("ad-page") instanceof SimplePicOverlay);
            assertTrue(vertical.get("ad-pic") instanceof ScalePicView);
            assertTrue(vertical.get("ad-wallet") instanceof WalletView);
            assertTrue(landscape.get("ad-promo") instanceof RedPacketView);
            // Text is collected from visible TextViews in view order and joined with " | ". The
            // last part is a label that does not come from the element's JSON.
            assertEquals("Headline | Wire  2024-06-01 | Summary | 阅读全部新闻", Overlays.text(landscape.get("ad-news")));
            assertTrue(vertical.get("ad-goods") instanceof ShoppingCardView);
            assertTrue(Overlays.text(vertical.get("ad-goods")).startsWith("Mug"));
            // The view monitor URLs for row1 and for the pic were requested when those overlays
            // were shown.
            assertTrue(requested(server, "/view/row1") && requested(server, "/view/pic"));
            assertTrue(requested(server, "/track?act=0&id=ad-news"));

            // pic: close button after closeBtnAppear (2 s)
            final View close = ((ViewGroup) vertical.get("ad-pic")).getChildAt(1);
            // closeBtnAppear is 2, so child 1 (the close button) becomes visible within the 4000
            // ms allowed.
            assertTrue(Overlays.idleUntil(() -> close.getVisibility() == View.VISIBLE, 4000));

            // text row with linkOption 0: landing page windows
            rows(textList).get(0).performClick();
            // The tap reports its click monitor before the landing page is checked.
            assertTrue(Overlays.idleUntil(() -> requested(server, "/click/row1"), 3000));
            // The tap replaced the value under the "ad-text" key in both maps, so these reads
            // return new views rather than the TextListView.
            assertTrue(vertical.get("ad-text") instanceof WebPageView);
            assertTrue(landscape.get("ad-text") instanceof CloudWindowView);
            // a second later the page is still on screen with the row's URL loaded
            Overlays.idle(1000);
            assertTrue(vertical.get("ad-text").isAttachedToWindow());
            // The private webView field is reached by reflection, and the Robolectric shadow
            // reports the last URL loaded, which must be row t1's url.
            assertEquals("http://cdn.example/l/1",
                    shadowOf((WebView) field(vertical.get("ad-text"), "webView")).getLastLoadedUrl());

            // text row with linkOption 1: popup card with the praise count, which rises on a tap
            rows(textList).get(1).performClick();
            // The praise count is fetched with a GET when the popup opens.
            assertTrue(Overlays.idleUntil(() -> requested(server, "GET /api/v1/adsTags/ad-text/praise"), 5000));
            // popupView is read from the OverlayManager that LiveLayout holds in mPresenter.
            AdCardView card = (AdCardView) field(layoutManager(layout), "popupView");
            // The test waits until likeButton is clickable before tapping it.
            assertTrue(Overlays.idleUntil(() -> ((View) field(card, "likeButton")).isClickable(), 3000));
            ((View) field(card, "likeButton")).performClick();
            assertTrue(Overlays.idleUntil(() -> requested(server, "POST /api/v1/adsTags/ad-text/praise"), 3000));
            // The count shown is 13 from the POST response, not 12 from the earlier GET.
            assertEquals("13", ((TextView) field(card, "praiseCountView")).getText().toString());

            // promo code packet: a tap fetches the code over https, saves it and opens the coupon card showing it
            landscape.get("ad-promo").performClick();
            // After the tap, the "ad-promo" key maps to a CouponView instead of the RedPacketView.
            assertTrue(Overlays.idleUntil(() -> landscape.get("ad-promo") instanceof CouponView, 5000));
            assertTrue(requested(server, "GET /api/v1/ads/c-promo/promo_code"));
            // The fetched code is saved under the element id, not under the card id.
            assertEquals("SAVE10", WalletPrefs.getWallet(activity, "ad-promo"));
            assertEquals("SAVE10", ((TextView) field(landscape.get("ad-promo"), "promoCodeText")).getText().toString());

            // news card: a tap downloads the app (not installed) and reports it
            ((NewsCardView) landscape.get("ad-news")).performClick();
            // act=201 is tracked for ad-news after the tap, as against act=0 when the card was
            // shown.
            assertTrue(Overlays.idleUntil(() -> requested(server, "/track?act=201&id=ad-news"), 3000));
            controller.pause().stop().destroy();
        }
    }

    /**
     * rows walks the views depth first in child order and collects each TextItem without looking
     * inside it, so index 0 is the first row, "Shop the look".
     */
    static List<View> rows(View view) {
        List<View> out = new ArrayList<>();
        if (view instanceof cn.com.dalsano.videopls.venvy.view.list.TextItem) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * This throws a ClassCastException if mPresenter holds anything other than an OverlayManager.
     */
    static OverlayManager layoutManager(LiveLayout layout) throws Exception {
        Field field = LiveLayout.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        return (OverlayManager) field.get(layout);
    }

    /**
     * field searches only fields declared on the runtime class, not inherited ones. A missing name
     * becomes an IllegalStateException, an unchecked exception, so the lambdas passed to idleUntil
     * can call it.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
