/*
 * Holds the display data for one card: position, size and stacking values, many text and image
 * fields, buttons and info rows, wallet and style objects, and two lists of Monitor objects. Most
 * members are a plain field with a setter, and only some also have a getter. A few accessors
 * reshape data on the way out: getOrigin turns null into an empty string, getPriority returns the
 * int as text, and getTextInfos reports an empty list as null. convertInfos and toLabelArray build
 * fresh GoodsDesc and String containers from the stored lists. Element holds a Card through its
 * card field.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import cn.com.dalsano.videopls.venvy.entry.monitors.Monitor;
import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;
import cn.com.dalsano.videopls.venvy.model.action.ActionInfo;
import cn.com.dalsano.videopls.venvy.model.relate.RelateModel;

import java.util.ArrayList;
import java.util.List;

public class Card {

    /**
     * Starts false and changes only through setDismissed. It is reported by isDismissed.
     */
    private boolean dismissed = false;

    private String label;

    private int screenType;

    /**
     * Stored and returned exactly as given, with no scaling or range check. Both are 0 until set.
     */
    private int width, height;

    /**
     * Position pair used alongside width and height. Like them, it defaults to 0 and is not
     * validated.
     */
    private int x, y;

    private boolean isPiP;

    private String templateName;

    private ActionInfo effect;

    /**
     * Stacking value read back by getZIndex. The separate layer field can only be set, not read,
     * from this class.
     */
    private int zIndex;

    private int layer;

    /**
     * Kept as an int but handed out as a String by getPriority.
     */
    private int priority;

    /**
     * Plain string with a getter and setter. Nothing in the class derives it or checks it.
     */
    private String cacheKey;

    /**
     * Monitors for the card itself. extraMonitors is a second, independent list. Both setters keep
     * the caller's list reference rather than building a new list.
     */
    private List<Monitor> monitors;

    private List<Monitor> extraMonitors;

    private List<VoteOption> items;

    private int multiple;

    private String id;

    private String title;

    private String summary;

    private String description;

    private String hint;

    private String footer;

    /**
     * This is the field behind getCardType and setCardType, so whatever is stored as the card type
     * lands here.
     */
    private String background;

    private boolean visible;

    private boolean animated;

    private int rotation;

    private boolean clickable;

    private int offset;

    private String openUrl;

    private String closeUrl;

    private List<Button2> buttons;

    /**
     * Source list for convertInfos, which reads only the text and url of each ButtonInfo.
     */
    private List<ButtonInfo> infos;

    /**
     * Source list for toLabelArray. getLabels returns the same list reference.
     */
    private List<String> labels;


    private int style;

    /**
     * Rows for text display. getTextInfos and hasText both treat an empty list the same as null.
     */
    private List<ButtonInfo> textInfos;

    private String url;

    private String target;

    private String action;

    private String extra;

    private boolean autoPlay;

    private String shareUrl;

    private String shareTitle;

    private String shareIcon;

    private String iconUrl;

    private String pic;

    private String bannerUrl;

    /**
     * The tag field is declared just below its accessors. It is a plain string with no default.
     */
    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    private String mTag;


    /**
     * Never returns null: a null or empty origin comes back as "". Any other value is returned as
     * stored.
     */
    public String getOrigin() {
        return TextUtils.isEmpty(origin) ? "" : origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    private String origin;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    private String caption;

    private List<Wedge> wedges;

    public WalletInfo getWallet() {
        return wallet;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }

    private WalletInfo wallet;

    public List<Monitor> getExtraMonitors() {
        return extraMonitors;
    }

    public void setExtraMonitors(List<Monitor> monitor) {
        this.extraMonitors = monitor;
    }

    /**
     * Plain long value stored as given. Nothing here converts it or compares it with the clock.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long timestamp;

    /**
     * Converts on each call. For example, a priority of 3 gives "3", and a card whose priority was
     * never set gives "0".
     */
    public String getPriority() {
        return String.valueOf(priority);
    }

    public void setPriority(int priority) {

        this.priority = priority;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * The hook field is a WalletStyle1, while tracker below is a WalletStyle2 and walletStyle a
     * WalletStyle. The three are stored separately and never cross-assigned.
     */
    public WalletStyle1 getHook() {
        return hook;
    }

    public void setHook(WalletStyle1 hook) {
        this.hook = hook;
    }

    private WalletStyle1 hook;

    public WalletStyle2 getTracker() {
        return tracker;
    }

    public void setTracker(WalletStyle2 tracker) {
        this.tracker = tracker;
    }

    private WalletStyle2 tracker;

    public WalletStyle getWalletStyle() {
        return walletStyle;
    }

    public void setWalletStyle(WalletStyle walletStyle) {
        this.walletStyle = walletStyle;
    }

    private WalletStyle walletStyle;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Backed by the isPiP field. It starts false and changes only through setPiP.
     */
    public boolean isPiP() {
        return isPiP;
    }

    public ActionInfo getEffect() {
        return effect;
    }

    public void setEffect(ActionInfo effect) {
        this.effect = effect;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setPiP(boolean PiP) {
        isPiP = PiP;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getTemplateName() {
        return templateName;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Plain int with its field declared just below. It defaults to 0 and is not linked to zIndex,
     * layer or priority.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private int sortOrder;

    public void setItems(List<VoteOption> items) {
        this.items = items;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Returns the background field, the same value that setCardType stores.
     */
    public String getCardType() {
        return background;
    }

    /**
     * Writes the background field, so setCardType and getCardType read and write the same state.
     */
    public void setCardType(String background) {
        this.background = background;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public List<Button2> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button2> buttons) {
        this.buttons = buttons;
    }

    public List<ButtonInfo> getInfos() {
        return infos;
    }

    /**
     * Builds a new list with one GoodsDesc per ButtonInfo, in the same order. Each entry gets only
     * the text as content and the url; style, color, icon, monitors and effect are not carried
     * over. infos must be set before calling: a null list throws NullPointerException, and an
     * empty list gives an empty result. Each call returns a fresh list, so editing it does not
     * change infos.
     */
    public List<GoodsDesc> convertInfos() {
        List<GoodsDesc> result;
        int size = infos.size();
        // Presized to the exact count, since every source row produces exactly one entry.
        result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ButtonInfo buttonInfo = infos.get(i);
            GoodsDesc goodsDesc = new GoodsDesc();
            goodsDesc.setContent(buttonInfo.getText());
            goodsDesc.setUrl(buttonInfo.getUrl());
            result.add(goodsDesc);
        }
        return result;
    }

    /**
     * Stores the given list as infos without copying. Later changes to the caller's list show up
     * in getInfos and convertInfos.
     */
    public void setInfos(List<ButtonInfo> hooks) {
        this.infos = hooks;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Copies labels into a new array of the same length and order. For example, ["a","b"] gives a
     * two-element array. labels must be non-null, because size() is called on it directly.
     */
    public String[] toLabelArray() {
        int size = labels.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = labels.get(i);
        }
        return result;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Returns null for both a missing and an empty list, so callers need only a null check.
     * Otherwise it returns the stored list itself.
     */
    public List<ButtonInfo> getTextInfos() {
        if (null == textInfos || textInfos.isEmpty()) {
            return null;
        }
        return textInfos;
    }

    public void setTextInfos(List<ButtonInfo> textInfos) {
        this.textInfos = textInfos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public List<Wedge> getWedges() {
        return wedges;
    }

    public void setWedges(List<Wedge> wedges) {
        this.wedges = wedges;
    }


    /**
     * The sticky field is declared further down and is read back by isSticky.
     */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Seconds or other units are not fixed here; the value is stored and returned as an int.
     */
    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public boolean isUsePlayerVolume() {
        return usePlayerVolume;
    }

    public void setUsePlayerVolume(boolean usePlayerVolume) {
        this.usePlayerVolume = usePlayerVolume;
    }

    public float getVolumeRatio() {
        return volumeRatio;
    }

    /**
     * Accepts a double but stores a float, so very precise ratios lose digits. For example, 0.1 is
     * kept as the nearest float. getVolumeRatio returns that float.
     */
    public void setVolumeRatio(double volumeRatio) {
        this.volumeRatio = (float) volumeRatio;
    }

    private boolean sticky;

    private int closeTime;

    private boolean usePlayerVolume;

    private float volumeRatio;

    public boolean isSticky() {
        return sticky;
    }

    /**
     * The fadeTime field can be set but has no getter in this class.
     */
    public void setFadeTime(int fadeTime) {
        this.fadeTime = fadeTime;
    }

    /**
     * True exactly when getTextInfos would return a non-null list.
     */
    public boolean hasText() {
        return textInfos != null && !textInfos.isEmpty();
    }


    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    private int fadeTime;

    /**
     * The listener field holds a RelateModel and is returned as stored.
     */
    public RelateModel getListener() {
        return listener;
    }

    public void setListener(RelateModel listener) {
        this.listener = listener;
    }

    private RelateModel listener;

    private String user;

    public void setUser(String user) {
        this.user = user;
    }

    private String platformId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    private boolean banned;

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    private boolean deleted;

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    private String created;

    public void setCreated(String created) {
        this.created = created;
    }

    private String modified;

    public void setModified(String modified) {
        this.modified = modified;
    }

    private String operator;

    public void setOperator(String operator) {
        this.operator = operator;
    }

    private String bannedTime;

    public void setBannedTime(String bannedTime) {
        this.bannedTime = bannedTime;
    }

    private String bannedMsg;

    public void setBannedMsg(String bannedMsg) {
        this.bannedMsg = bannedMsg;
    }

    private int ex;

    public void setEx(int ex) {
        this.ex = ex;
    }

    private int totalEx;

    public void setTotalEx(int totalEx) {
        this.totalEx = totalEx;
    }

    private long validPeriod;

    public void setValidPeriod(long validPeriod) {
        this.validPeriod = validPeriod;
    }

    private boolean showSideButton;

    public void setShowSideButton(boolean showSideButton) {
        this.showSideButton = showSideButton;
    }

    private String sideContent;

    public void setSideContent(String sideContent) {
        this.sideContent = sideContent;
    }

    private String sideTitle;

    public void setSideTitle(String sideTitle) {
        this.sideTitle = sideTitle;
    }

    private String sidePic;

    public void setSidePic(String sidePic) {
        this.sidePic = sidePic;
    }

    private String picUrl;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    private String platformGoodsId;

    public void setPlatformGoodsId(String platformGoodsId) {
        this.platformGoodsId = platformGoodsId;
    }

    private int qoptionsType;

    public void setQoptionsType(int qoptionsType) {
        this.qoptionsType = qoptionsType;
    }
}
