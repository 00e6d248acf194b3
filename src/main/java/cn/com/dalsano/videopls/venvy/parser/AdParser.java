package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.Card;

import org.json.JSONObject;

public class AdParser {
    public Card parseAd(JSONObject data) {
        Card card = new Card();
        if (data == null) {
            return card;
        }

        try {
            card.setId(data.optString("_id"));
            card.setTitle(data.optString("title"));
            card.setTitlePic(data.optString("titlePic"));
            card.setUser(data.optString("user"));
            card.setPlatformId(data.optString("platformId"));
            card.setVersion(data.optString("__v"));
            card.setType(data.optString("__t"));
            card.setDisplayCountDown(data.optBoolean("displayCountDown"));
            card.setCountDownText(data.optString("countDownText"));
            card.setBanned(data.optBoolean("isBanned"));
            card.setDeleted(data.optBoolean("isDeleted"));
            card.setVotePic(data.optString("votePic"));
            card.setCreated(data.optString("created"));
            card.setSpecifyIdx(data.optInt("specifyIdx"));
            card.setPic(data.optString("pic"));
            card.setEx(data.optInt("ex"));
            card.setTotalEx(data.optInt("totalEx"));
            card.setAllowClose(data.optBoolean("allowClose"));
            card.setScreenType(data.optInt("screenType"));
            card.setCloseTime(data.optInt("closeTime"));
            card.setValidPeriod(data.optLong("validPeriod"));
            card.setUsePlayerVolume(data.optBoolean("usePlayerVolume"));
            card.setVolume(data.optDouble("volume"));
            card.setMobileUrl(data.optString("mobileUrl"));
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
            card.setDisplay(data.optInt("display"));
            card.setX(data.optInt("x"));
            card.setY(data.optInt("y"));
            card.setMobileLinkOption(data.optInt("mobileLinkOption"));
            card.setMobileSideBar(CardParser.parseCard(data.optJSONObject("mobileSideBar")));
            card.setWidth(data.optInt("width"));
            card.setHeight(data.optInt("height"));
            card.setPiP(data.optBoolean("isPiP"));
            card.setPlatformGoodsId(data.optString("platformGoodsId"));
            card.setVoteRepeat(data.optBoolean("voteRepeat"));
            card.setUpPlace(data.optInt("upPlace"));
            card.setMultiple(data.optInt("multiple"));
            card.setQoptionsType(data.optInt("qoptionsType"));
            card.setNewsPic(data.optString("newsPic"));
            card.setBriefContent(data.optString("briefContent"));
            card.setOrigin(data.optString("origin"));
            card.setNewsDate(data.optString("newsDate"));


            card.setRelate(new RelateParser().parseRelate(data));
            card.setTextList(TextParser.parseTextList(data.optJSONArray("textList")));
            card.setBtnList(new ItemListParser().parseList(data.optJSONArray("btn")));
            card.setDescList(TextParser.parseDescList(data.optJSONArray("desc")));
            card.setPicList(new PicParser().parsePicList(data.optJSONArray("pic")));
            card.setQoptions(new OptionParser().parseOptions(data.optJSONArray("qoptions")));
            card.setVideoList(WedgeParser.parseWedges(data.optJSONArray("videoList"), card));
            card.setMonitorList(MonitorParser.parseMonitorList(data.optJSONArray("monitorUrl")));
            card.setVotePicMonitorList(MonitorParser.parseMonitorList(data.optJSONArray("votePicMonitorUrl")));
            card.setAfterOpen(new AfterOpenParser().parseAfterOpen(data));
            card.setWalletStyle(new QrCodePageParser().parseQrCodePage(data.optJSONObject("qrCodePage")));
            card.setPromoCodePage(new PromoCodeParser().parsePromoCode(data.optJSONObject("promoCodePage")));
            card.setPasswordPage(new BannerParser().parseBanner(data.optJSONObject("passwordPage")));
        } catch (Exception e) {
        }
        return card;
    }
}
