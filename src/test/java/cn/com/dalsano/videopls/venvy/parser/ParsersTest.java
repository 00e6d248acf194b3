/*
 * Feeds small inline JSON documents to LotteryParser, CdnParser, LotteryListParser and
 * ActivityItemParser and checks which model getter each JSON key ends up in. Many getters differ
 * in name from the key they carry. For example, newsPic is read back through getCaption,
 * linkOption through getZIndex, and doBlame through isRightAligned, so these assertions record the
 * mapping that overlay code relies on. The list path (parseLotteryList) and the message path
 * (parseLottery) read the same element JSON differently, and the tests pin down those differences.
 */
package cn.com.dalsano.videopls.venvy.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dalsano.videopls.venvy.model.ButtonInfo;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.CustomDisplayDate;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.Element2;
import cn.com.dalsano.videopls.venvy.model.Lottery;
import cn.com.dalsano.videopls.venvy.model.VideoItemModel;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.model.Wrapper;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Shared TextAds object. Its one textList row and one monitor entry are read back through
     * ButtonInfo and the card's monitor list in the tests below.
     */
    private static final String TEXT_ADS = "{\"_id\":\"t-1\",\"__t\":\"TextAds\",\"title\":\"Demo\",\"style\":0,"
            + "\"textList\":[{\"_id\":\"r1\",\"content\":\"Shop the look\",\"url\":\"http://l.example/1\",\"style\":2,"
            + "\"linkOption\":1}],\"monitorUrl\":[{\"android\":{\"view\":\"http://m.example/v\","
            + "\"click\":\"http://m.example/c\"},\"admaster\":true}]}";

    @Test
    public void adsTagsListTakesAdsBeforeBallAndKeepsGatesAndWindows() {
        // Element e-1 has both an ads object and a ball. Its card must come from ads (TextAds, not
        // PicBall). Element e-2 has only a ball, so its card is built from the ball.
        List<Element> elements = LotteryParser.parseLotteryList("["
                + "{\"_id\":\"e-1\",\"x\":\"0.10\",\"y\":\"0.20\",\"width\":\"0.30\",\"height\":\"0.40\",\"ex\":30,"
                + "\"closeBtnAppear\":5,\"android\":true,\"isDone\":true,\"ads\":" + TEXT_ADS + ","
                + "\"ball\":{\"__t\":\"PicBall\"},\"customizeDisplayDate\":[{\"start\":1000,\"end\":2000,\"num\":1},"
                + "{\"start\":3000,\"end\":4000,\"num\":2}]},"
                + "{\"_id\":\"e-2\",\"android\":false,\"isDone\":true,\"ball\":{\"_id\":\"p-1\",\"__t\":\"PicBall\","
                + "\"pic\":\"http://img.example/p.png\",\"url\":\"http://l.example/2\"}}]");

        assertEquals(2, elements.size());
        Element text = elements.get(0);
        assertEquals("e-1", text.getId());
        assertTrue(text.isLoaded() && text.isDone());
        // x and y come back as floats and width and height as doubles, so the tolerances differ.
        // All four are given as strings in the JSON.
        assertEquals(0.10f, text.getLayout().getX(), 1e-6);
        assertEquals(0.20f, text.getLayout().getY(), 1e-6);
        assertEquals(0.30, text.getLayout().getWidth(), 1e-9);
        assertEquals(0.40, text.getLayout().getHeight(), 1e-9);
        // ex maps to getDuration and closeBtnAppear to getCloseTime.
        assertEquals(30, text.getDuration());
        assertEquals(5, text.getCloseTime());
        Card card = text.getCard();
        assertEquals("TextAds", card.getCardType());
        ButtonInfo row = card.getTextInfos().get(0);
        assertEquals("Shop the look", row.getText());
        assertEquals("http://l.example/1", row.getUrl());
        assertEquals(2, row.getStyle());
        // The row's linkOption value (1) is what getZIndex returns.
        assertEquals(1, row.getZIndex());
        assertEquals("http://m.example/v", card.getMonitors().get(0).getExposureMontiorUrl());
        assertTrue(card.getMonitors().get(0).isNeedAdmaster());
        // Each customizeDisplayDate entry becomes a CustomDisplayDate in source order. num is
        // exposed as getNumber and start and end as longs.
        List<CustomDisplayDate> windows = text.getGroups();
        assertEquals(2, windows.size());
        assertEquals(3000L, windows.get(1).getStart());
        assertEquals(4000L, windows.get(1).getEnd());
        assertEquals(2, windows.get(1).getNumber());

        Element pic = elements.get(1);
        // e-2 has android false and e-1 has android true. Only e-1 reports isLoaded, which ties
        // isLoaded to the android flag on this path.
        assertFalse(pic.isLoaded());
        assertFalse(pic.hasGroups());
        assertEquals("PicBall", pic.getCard().getCardType());
        assertEquals("http://img.example/p.png", pic.getCard().getPic());
        assertEquals("http://l.example/2", pic.getCard().getUrl());
        // A PicBall has no textList, so getTextInfos stays null, not an empty list.
        assertNull(pic.getCard().getTextInfos());
    }

    @Test
    public void messagePathReadsOnlyBallAndNoGates() {
        // The showTag message carries ads, android, isDone and display windows. The message path
        // ignores all of them: the card type is null and every flag is false.
        Wrapper showTag = LotteryParser.parseLottery("{\"type\":\"showTag\",\"msg\":{\"_id\":\"s-1\",\"android\":true,"
                + "\"isDone\":true,\"ads\":" + TEXT_ADS + ",\"customizeDisplayDate\":[{\"start\":1,\"end\":2,\"num\":1}]}}");
        Element element = showTag.getElement();
        assertEquals("s-1", element.getId());
        assertNull(element.getCard().getCardType());
        assertFalse(element.isLoaded() || element.isDone() || element.hasGroups());

        // parseLotteryItems does read the ball, so a TextBall's content shows up as the first text
        // row.
        List<Element> tags = LotteryParser.parseLotteryItems("[{\"_id\":\"tag-1\",\"x\":\"0.1\",\"ball\":"
                + "{\"_id\":\"b-1\",\"__t\":\"TextBall\",\"textList\":[{\"content\":\"Hi\",\"url\":\"http://l.example/h\"}]}}]");
        assertEquals("TextBall", tags.get(0).getCard().getCardType());
        assertEquals("Hi", tags.get(0).getCard().getTextInfos().get(0).getText());
    }

    @Test
    public void cardContentReachesWhatTheOverlaysRead() {
        List<Element> elements = LotteryParser.parseLotteryList("["
                + "{\"_id\":\"v-1\",\"qoptions\":[{\"_id\":\"o1\",\"title\":\"Red\",\"pic\":\"\",\"count\":3},"
                + "{\"_id\":\"o2\",\"title\":\"Blue\",\"pic\":\"\",\"count\":5}],"
                + "\"ads\":{\"_id\":\"a-v\",\"__t\":\"VoteAds\",\"title\":\"Who wins?\",\"style\":10200,\"multiple\":2}},"
                + "{\"_id\":\"n-1\",\"ads\":{\"__t\":\"NewsAds\",\"title\":\"Headline\",\"newsPic\":\"http://img.example/n.png\","
                + "\"briefContent\":\"Summary\",\"origin\":\"Wire\",\"newsDate\":\"2024-06-01\",\"androidRelate\":"
                + "{\"package\":\"com.example.app\",\"downloadLink\":\"http://dl.example/app.apk\",\"tuneUpLink\":\"example://open\"}}},"
                + "{\"_id\":\"w-1\",\"ads\":{\"__t\":\"VideoAds\",\"closeTime\":5,\"isPiP\":true,\"x\":10,\"y\":20,"
                + "\"videoList\":[{\"_id\":\"v1\",\"source\":\"http://media.example/a.mp4\",\"link\":\"http://l.example/5\","
                + "\"ex\":15000,\"monitorUrl\":[{\"android\":{\"view\":\"http://m.example/w\"}}]}]}},"
                + "{\"_id\":\"h-1\",\"ads\":{\"__t\":\"HongBaoAds\",\"style\":2,\"afterOpen\":{\"pic\":\"http://img.example/o.png\","
                + "\"link\":\"http://l.example/o\"},\"qrCodePage\":{\"slogan\":\"Scan\"},\"promoCodePage\":{\"slogan\":\"Lucky\","
                + "\"content\":\"10% off\",\"bannerLink\":\"http://l.example/b\"},\"passwordPage\":{\"password\":\"p4ss\"}}}]");

        Element vote = elements.get(0);
        // qoptions entries become VoteOptions in order, keeping _id, title and count.
        List<VoteOption> options = vote.getItems();
        assertEquals(Arrays.asList("Red", "Blue"), Arrays.asList(options.get(0).getTitle(), options.get(1).getTitle()));
        assertEquals(5, options.get(1).getCount());
        assertEquals("o2", options.get(1).getId());
        assertEquals("Who wins?", vote.getCard().getTitle());
        assertEquals(10200, vote.getCard().getStyle());
        assertEquals(2, vote.getCard().getMultiple());

        // NewsAds fields land in differently named getters: newsPic in getCaption, briefContent in
        // getSubtitle, newsDate in getTag. From androidRelate, package goes to getPackageName,
        // downloadLink to getOrigin and tuneUpLink to getTag.
        Card news = elements.get(1).getCard();
        assertEquals("http://img.example/n.png", news.getCaption());
        assertEquals("Summary", news.getSubtitle());
        assertEquals("2024-06-01", news.getTag());
        assertEquals("Wire", news.getOrigin());
        assertEquals("com.example.app", news.getListener().getPackageName());
        assertEquals("http://dl.example/app.apk", news.getListener().getOrigin());
        assertEquals("example://open", news.getListener().getTag());

        // videoList entries become wedges. Their ex (15000) is returned unchanged by getDuration,
        // and each entry keeps its own monitor list.
        Card video = elements.get(2).getCard();
        assertEquals(5, video.getCloseTime());
        assertTrue(video.isPiP());
        assertEquals("http://media.example/a.mp4", video.getWedges().get(0).getSource());
        assertEquals("http://l.example/5", video.getWedges().get(0).getLink());
        assertEquals(15000, video.getWedges().get(0).getDuration());
        assertEquals("http://m.example/w", video.getWedges().get(0).getWedgeMonitors().get(0).getExposureMontiorUrl());

        // HongBaoAds pages are split across three getters: afterOpen in getWallet, promoCodePage
        // in getTracker, passwordPage in getHook. qrCodePage is not checked.
        Card hongBao = elements.get(3).getCard();
        assertEquals("http://img.example/o.png", hongBao.getWallet().getPic());
        assertEquals("10% off", hongBao.getTracker().getContent());
        assertEquals("http://l.example/b", hongBao.getTracker().getBannerLink());
        assertEquals("p4ss", hongBao.getHook().getPassword());
    }

    @Test
    public void cdnRedirectIsAnObjectWithACdnObject() {
        String redirect = "{\"cdn\":{\"url\":[\"http://cdn.example/1.json\",\"http://cdn.example/2.json\"]}}";
        // hasCdn is true only for an object holding a cdn object. A bare array and an object
        // without cdn both return false. parseCdnUrls keeps the url order.
        assertTrue(CdnParser.hasCdn(redirect));
        assertEquals(Arrays.asList("http://cdn.example/1.json", "http://cdn.example/2.json"),
                CdnParser.parseCdnUrls(redirect));
        assertFalse(CdnParser.hasCdn("[{\"_id\":\"e-1\"}]"));
        assertFalse(CdnParser.hasCdn("{\"result\":[]}"));
    }

    @Test
    public void lotteryEntriesCarryStateTimesPrizeAndWinners() {
        List<Lottery> lotteries = new LotteryListParser().parseLotteryEntries("["
                + "{\"_id\":\"lot-1\",\"x\":\"0.70\",\"y\":\"0.20\",\"android\":true,\"isComplete\":false,\"action\":1,"
                + "\"release\":4102444800000,\"lotteryTime\":60000,\"dg\":{\"title\":\"Phone giveaway\",\"prize\":"
                + "[\"http://img.example/prize.png\"]},\"winner\":[]},"
                + "{\"_id\":\"lot-2\",\"android\":false,\"isComplete\":true,\"winner\":[{\"participantId\":\"u1\","
                + "\"participantName\":\"Alice\"}]}]");

        Lottery open = lotteries.get(0);
        assertEquals("lot-1", open.getId());
        assertTrue(open.isAndroid());
        assertFalse(open.isComplete());
        assertEquals(1, open.getAction());
        assertEquals(4102444800000L, open.getReleaseTime());
        // lotteryTime is given in milliseconds and read back in seconds: 60000 / 1000 = 60.
        assertEquals(60, open.getDurationSeconds());
        // The dg object supplies the prize info, and the string x "0.70" becomes a float
        // attribute.
        assertEquals("Phone giveaway", open.getPrizeInfo().getTitle());
        assertEquals(0.70f, open.getAttributes().getX(), 1e-6);
        assertTrue(open.getWinners().isEmpty());

        Lottery done = lotteries.get(1);
        assertFalse(done.isAndroid());
        assertTrue(done.isComplete());
        // winner entries map participantName to getUserName. An empty winner array gives an empty
        // list, not null.
        assertEquals("Alice", done.getWinners().get(0).getUserName());
    }

    @Test
    public void missionCarriesPraiseOptionsAndPosition() {
        // picX and picY become the mission's attribute position. dg.multiple is read back as
        // getRewardCount, and praiseSet.praiseOption supplies the praise options.
        List<Element2> missions = new ActivityItemParser().parseItems("[{\"_id\":\"mis-1\",\"type\":\"missionTag\","
                + "\"android\":true,\"picX\":\"0.80\",\"picY\":\"0.30\",\"dg\":{\"type\":\"Praise\",\"title\":\"Cheer\","
                + "\"multiple\":3,\"praiseSet\":{\"monitorUrl\":[],\"praiseOption\":[{\"pic\":\"http://img.example/p1.png\","
                + "\"doBlame\":true},{\"pic\":\"http://img.example/p2.png\",\"doBlame\":false}]}}}]");

        Element2 mission = missions.get(0);
        assertEquals("mis-1", mission.getId());
        assertTrue(mission.isAndroid());
        assertEquals(0.80f, mission.getAttributes().getX(), 1e-6);
        assertEquals(0.30f, mission.getAttributes().getY(), 1e-6);
        assertEquals("Praise", mission.getModule().getType());
        assertEquals(3, mission.getModule().getRewardCount());
        List<VideoItemModel> options = mission.getModule().getDetails().getPraiseOptions();
        assertEquals(2, options.size());
        assertEquals("http://img.example/p2.png", options.get(1).getPic());
        // Each praise option's index is its position in the array, so the second one is 1.
        assertEquals(1, options.get(1).getIndex());
        // doBlame true maps to isRightAligned true.
        assertTrue(options.get(0).isRightAligned());
        assertFalse(options.get(1).isRightAligned());
    }
}
