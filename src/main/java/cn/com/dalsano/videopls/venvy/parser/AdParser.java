/*
 * Turns one ad JSON object into a Card. Scalar fields are copied with the org.json opt getters,
 * and nested objects and arrays are handed to the other parsers. Missing keys take the opt
 * defaults (empty string, 0, false, NaN for doubles) rather than failing. A null input or any
 * exception still yields a Card holding whatever was set up to that point.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Card;

import org.json.JSONObject;

public class AdParser {
    public Card parseAd(JSONObject data) {
        Card card = new Card();
        // Null input returns an empty Card rather than null, so the result never needs a null
        // check.
        if (data == null) {
            return card;
        }

        // All setters run inside one try, so an exception from any step leaves every later setter
        // uncalled and the card partly filled. One example is a nested parser given a missing
        // object.
        try {
            card.setId(data.optString("_id"));
            card.setTitle(data.optString("title"));
            // Setter names and JSON keys do not match one to one, so go by the key strings when
            // mapping server fields.
            card.setTemplateName(data.optString("titlePic"));
            card.setUser(data.optString("user"));
            card.setPlatformId(data.optString("platformId"));
            card.setVersion(data.optString("__v"));
            card.setCardType(data.optString("__t"));
            card.setDismissed(data.optBoolean("displayCountDown"));
            card.setLabel(data.optString("countDownText"));
            card.setBanned(data.optBoolean("isBanned"));
            card.setDeleted(data.optBoolean("isDeleted"));
            card.setIconUrl(data.optString("votePic"));
            card.setCreated(data.optString("created"));
            card.setPriority(data.optInt("specifyIdx"));
            // The "pic" key is read three times: as a string here and for setPicUrl, and as an
            // array for setLabels. optString on an array value yields its JSON text, and
            // optJSONArray on a string value yields null.
            card.setPic(data.optString("pic"));
            card.setEx(data.optInt("ex"));
            card.setTotalEx(data.optInt("totalEx"));
            card.setSticky(data.optBoolean("allowClose"));
            card.setScreenType(data.optInt("screenType"));
            card.setCloseTime(data.optInt("closeTime"));
            card.setValidPeriod(data.optLong("validPeriod"));
            card.setUsePlayerVolume(data.optBoolean("usePlayerVolume"));
            // A missing "volume" key gives NaN here, not 0.
            card.setVolumeRatio(data.optDouble("volume"));
            card.setBannerUrl(data.optString("mobileUrl"));
            card.setModified(data.optString("modified"));
            card.setOperator(data.optString("operator"));
            card.setBannedTime(data.optString("bannedTime"));
            card.setBannedMsg(data.optString("bannedMsg"));
            card.setShowSideButton(data.optBoolean("showSideButton"));
            card.setSideContent(data.optString("sideContent"));
            card.setSideTitle(data.optString("sideTitle"));
            card.setSidePic(data.optString("sidePic"));
            card.setUrl(data.optString("url"));
            card.setPicUrl(data.optString("pic"));
            card.setStyle(data.optInt("style"));
            card.setSortOrder(data.optInt("display"));
            card.setX(data.optInt("x"));
            card.setY(data.optInt("y"));
            card.setZIndex(data.optInt("mobileLinkOption"));
            card.setEffect(CardParser.parseCard(data.optJSONObject("mobileSideBar")));
            card.setWidth(data.optInt("width"));
            card.setHeight(data.optInt("height"));
            card.setPiP(data.optBoolean("isPiP"));
            card.setPlatformGoodsId(data.optString("platformGoodsId"));
            card.setClickable(data.optBoolean("voteRepeat"));
            card.setOffset(data.optInt("upPlace"));
            card.setMultiple(data.optInt("multiple"));
            card.setQoptionsType(data.optInt("qoptionsType"));
            card.setCaption(data.optString("newsPic"));
            card.setSubtitle(data.optString("briefContent"));
            card.setOrigin(data.optString("origin"));
            card.setTag(data.optString("newsDate"));


            // RelateParser receives the whole ad object and finds "androidRelate" itself;
            // AfterOpenParser below is also given the whole object.
            card.setListener(new RelateParser().parseRelate(data));
            card.setTextInfos(TextParser.parseTextList(data.optJSONArray("textList")));
            card.setButtons(new ItemListParser().parseList(data.optJSONArray("btn")));
            card.setInfos(TextParser.parseDescList(data.optJSONArray("desc")));
            card.setLabels(new PicParser().parsePicList(data.optJSONArray("pic")));
            card.setItems(new OptionParser().parseOptions(data.optJSONArray("qoptions")));
            // WedgeParser also gets the card being built, so it sees every field set above but
            // none of the lists set after this line.
            card.setWedges(WedgeParser.parseWedges(data.optJSONArray("videoList"), card));
            // Both monitor lists come from the same list parser, reading the "monitorUrl" and
            // "votePicMonitorUrl" keys.
            card.setMonitors(MonitorParser.parseMonitorList(data.optJSONArray("monitorUrl")));
            card.setExtraMonitors(MonitorParser.parseMonitorList(data.optJSONArray("votePicMonitorUrl")));
            card.setWallet(new AfterOpenParser().parseAfterOpen(data));
            // QrCodePageParser and PromoCodeParser read from their argument without a null check.
            // A missing page object therefore throws here, and the catch ends parsing, so the
            // later page setters are not called.
            card.setWalletStyle(new QrCodePageParser().parseQrCodePage(data.optJSONObject("qrCodePage")));
            card.setTracker(new PromoCodeParser().parsePromoCode(data.optJSONObject("promoCodePage")));
            card.setHook(new BannerParser().parseBanner(data.optJSONObject("passwordPage")));
        } catch (Exception e) {
        }
        return card;
    }
}
