/*
 * Parses lottery messages and goods payloads from raw JSON strings into Wrapper, Element and
 * Container models. Single messages go through parseLottery or parseLotteryOrdered, and arrays go
 * through parseLotteryItems or parseLotteryList. Each pair differs in its element parser:
 * parseLotteryMessage reads a ball card and options, while parseLotteryItem also reads android,
 * isDone, an ads card when present, and custom display ranges. The goods methods collect goodsBall
 * arrays into Card lists through AdParser, and every public method catches its exceptions and
 * returns a model object, never null.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Container;
import cn.com.dalsano.videopls.venvy.model.CustomDisplayDate;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.OptionList;
import cn.com.dalsano.videopls.venvy.model.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryParser {

    /**
     * 彩蛋数据解析
     */

    public static Wrapper parseLottery(String json) {
        // Reads type and lotteryId at the top level and hands msg to parseLotteryMessage; if the
        // text is not valid JSON, the returned Wrapper is empty.
        Wrapper data = new Wrapper();
        try {
            JSONObject jObj = new JSONObject(json);
            data.setType(jObj.optString("type"));
            data.setCode(jObj.optString("lotteryId"));
            JSONObject result = jObj.optJSONObject("msg");
            // A missing msg gives a null result, which parseLotteryMessage turns into an empty
            // Element, so the target is never left null.
            data.setTarget(parseLotteryMessage(result));
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * 彩蛋数据解析（含 ads、android、isDone 及自定义展示时间）
     */

    public static Wrapper parseLotteryOrdered(String json) {
        // Reads the same envelope as parseLottery, but msg goes to parseLotteryItem, so the target
        // also carries the ads card, the loaded and done flags and the display ranges.
        Wrapper wrapper = new Wrapper();
        try {
            JSONObject obj = new JSONObject(json);
            wrapper.setCode(obj.optString("lotteryId"));
            wrapper.setType(obj.optString("type"));
            wrapper.setTarget(parseLotteryItem(obj.optJSONObject("msg")));
        } catch (Exception e) {

        }
        return wrapper;
    }

    /**
     * Returns an empty Element for null input; otherwise fields are copied in order, so an
     * exception partway through leaves later ones, such as the card and options, unset.
     */
    private static Element parseLotteryMessage(JSONObject obj) {
        Element item = new Element();
        if (obj != null) {
            try {
                item.setResourceId(obj.optString("__v"));
                item.setStartTime(obj.optString("x"));
                item.setDelayTime(obj.optString("y"));
                item.setDuration(obj.optInt("ex"));
                item.setEndTime(obj.optString("width"));
                item.setRemainTime(obj.optString("height"));
                item.setCaption(obj.optString("user"));
                item.setEnd(obj.optBoolean("isEnd"));
                item.setHint(obj.optString("platformId"));
                item.setLink(obj.optString("modified"));
                item.setDeadlineText(obj.optString("created"));
                item.setAnimation(obj.optInt("animation"));
                item.setScreenType(obj.optInt("screenType"));
                item.setId(obj.optString("_id"));
                item.setCloseTime(obj.optInt("closeBtnAppear"));
                item.setVisible(obj.optBoolean("isDeleted"));
                // A new AdParser and a new OptionParser are created for each message, and the card
                // comes only from the ball key, unlike in parseLotteryItem.
                Card ball = new AdParser().parseAd(obj.optJSONObject("ball"));
                item.setCard(ball);
                JSONArray options = obj.optJSONArray("qoptions");
                List<VoteOption> items = new OptionParser().parseOptions(options);
                item.setItems(items);
            } catch (Exception e) {

            }
        }

        return item;
    }

    /**
     * Parses every element of a JSON array string with parseLotteryItem and keeps one Element per
     * slot, including empty ones for non-object slots; invalid text gives an empty list.
     */
    public static List<Element> parseLotteryList(String json) {
        List<Element> result = new ArrayList<>();
        try {
            JSONArray jObjs = new JSONArray(json);
            if (jObjs != null && jObjs.length() > 0) {
                int length = jObjs.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jObjs.optJSONObject(i);
                    Element item = parseLotteryItem(obj);
                    result.add(item);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Unlike parseLotteryMessage, this also reads android into loaded, reads isDone and
     * customizeDisplayDate ranges, and chooses its card source.
     */
    private static Element parseLotteryItem(JSONObject obj) {
        Element data = new Element();
        if (obj != null) {
            try {
                data.setResourceId(obj.optString("__v"));
                data.setStartTime(obj.optString("x"));
                data.setDelayTime(obj.optString("y"));
                data.setDuration(obj.optInt("ex"));
                data.setEndTime(obj.optString("width"));
                data.setEnd(obj.optBoolean("isEnd"));
                data.setRemainTime(obj.optString("height"));
                data.setCaption(obj.optString("user"));
                data.setDeadlineText(obj.optString("created"));
                data.setHint(obj.optString("platformId"));
                data.setLink(obj.optString("modified"));
                data.setId(obj.optString("_id"));
                data.setVisible(obj.optBoolean("isDeleted"));
                data.setCloseTime(obj.optInt("closeBtnAppear"));
                data.setLoaded(obj.optBoolean("android"));
                data.setScreenType(obj.optInt("screenType"));
                data.setDone(obj.optBoolean("isDone"));
                data.setAnimation(obj.optInt("animation"));
                // The presence of an ads key decides the card source, even when its value is not
                // an object; in that case optJSONObject returns null and ball is not consulted.
                // Without ads, the ball object is used.
                if (obj.has("ads")) {
                    Card card = new AdParser().parseAd(obj.optJSONObject("ads"));
                    data.setCard(card);
                } else {
                    Card card = new AdParser().parseAd(obj.optJSONObject("ball"));
                    data.setCard(card);
                }
                JSONArray options = obj.optJSONArray("qoptions");
                List<VoteOption> items = new OptionParser().parseOptions(options);
                data.setItems(items);

                // TimeRangeParser returns an empty list for a missing array, so groups is set even
                // when there are no custom dates.
                JSONArray groups = obj.optJSONArray("customizeDisplayDate");
                List<CustomDisplayDate> rangeList = new TimeRangeParser().parseTimeRanges(groups);
                data.setGroups(rangeList);
            } catch (Exception e) {

            }
        }
        return data;
    }

    /**
     * Works like parseLotteryList but uses parseLotteryMessage for each element, so no ads, isDone
     * or display ranges are read.
     */
    public static List<Element> parseLotteryItems(String json) {
        List<Element> result = new ArrayList<>();
        try {
            JSONArray jObjs = new JSONArray(json);
            if (jObjs != null && jObjs.length() > 0) {
                int length = jObjs.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jObjs.optJSONObject(i);
                    Element item = parseLotteryMessage(obj);
                    result.add(item);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads the top-level result object into an OptionList group and the top-level goodsBall array
     * into Card entries; entries becomes an empty list when goodsBall is absent.
     */
    public static Container parseGoodsResult(String string) {
        Container container = new Container();
        try {
            JSONObject object = new JSONObject(string);
            OptionList optionList = parseGoodsInfo(object.optJSONObject("result"));
            container.setGroup(optionList);
            JSONArray jObjs = object.optJSONArray("goodsBall");
            List<Card> entries = new ArrayList<>();
            // One AdParser is shared across the loop; a failure inside the loop skips setEntries,
            // so the container's entries are left unset.
            if (jObjs != null && jObjs.length() > 0) {
                int length = jObjs.length();
                AdParser adParser = new AdParser();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jObjs.optJSONObject(i);
                    Card entry = adParser.parseAd(obj);
                    entries.add(entry);
                }
            }
            container.setEntries(entries);
        } catch (Exception e) {

        }

        return container;
    }

    /**
     * Unlike parseGoodsResult, goodsBall is read from inside msg and no group is parsed;
     * getJSONObject makes a missing msg throw, so the container comes back without entries.
     */
    public static Container parseGoodsMessage(String string) {
        Container container = new Container();
        try {
            List<Card> entries = new ArrayList<>();
            JSONObject object = new JSONObject(string);
            JSONArray jObjs = object.getJSONObject("msg").optJSONArray("goodsBall");
            if (jObjs != null && jObjs.length() > 0) {
                int length = jObjs.length();
                AdParser adParser = new AdParser();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jObjs.optJSONObject(i);
                    Card entry = adParser.parseAd(obj);
                    entries.add(entry);
                }
            }
            container.setEntries(entries);
        } catch (Exception e) {

        }
        return container;
    }

    /**
     * Returns an empty OptionList for null input; the list array becomes a list of strings in
     * array order, empty when the array is absent.
     */
    private static OptionList parseGoodsInfo(JSONObject obj) {
        OptionList data = new OptionList();
        if (obj != null) {
            try {
                data.setId(obj.optString("_id"));
                data.setLabel(obj.optString("user"));
                // sort comes from __v through optInt, so a missing or non-numeric value gives 0.
                data.setSort(obj.optInt("__v"));
                List<String> items = new ArrayList<>();
                JSONArray jArr = obj.optJSONArray("list");
                if (jArr != null && jArr.length() > 0) {
                    int length = jArr.length();
                    for (int i = 0; i < length; i++) {
                        items.add(jArr.optString(i));
                    }
                }
                data.setItems(items);
            } catch (Exception e) {

            }
        }

        return data;
    }
}
