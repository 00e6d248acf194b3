/*
 * Plays the list of Wedge clips attached to an element's card in a LiveWedgeView added to the
 * host. The clips play either from files saved by WedgeCache or from their own sources. start()
 * binds the data, then plays at once when the element is done, or otherwise only downloads.
 * Download progress is counted in WedgePrefs under the card id, and per-index retries are counted
 * in VideoPrefs. setHost must be called before playback or finish, since both use the host.
 * finish() sets a flag that stops any later playback request.
 */
package cn.com.dalsano.videopls.venvy.overlay2;

import android.content.Context;
import android.media.MediaPlayer;

import cn.com.sdk.common.utils.AppLog;
import cn.com.common.core.util.AppInfo;
import cn.com.sdk.common.utils.UrlUtil;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.sdk.http.client.callback.FileCallback;
import cn.com.dalsano.videopls.venvy.entry.listeners.OnWedgeCompletionListener;
import cn.com.dalsano.videopls.venvy.entry.listeners.WedgeListener;
import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;
import cn.com.dalsano.videopls.venvy.model.Card;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.session2.UserSession;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.prefs2.WedgePrefs;
import cn.com.dalsano.videopls.venvy.storage.WedgeCache;
import cn.com.dalsano.videopls.venvy.view.overlay.LiveWedgeView;

import java.io.File;
import java.util.List;

public class WedgeController {

    private OverlayManager host;
    private Context mContext;
    private UserSession layoutConfig;
    /**
     * wedgeCount is fixed when the data is bound. Playback and download decisions compare it with
     * the stored download counter.
     */
    private int wedgeCount = 0;
    private List<Wedge> wedges;
    /**
     * cacheKey is the card id. It keys the WedgePrefs counter and tags every download request.
     */
    private String cacheKey = "";
    private String tagId = "";
    /**
     * cached is true only when a local file exists for every wedge, as computed in
     * checkCacheComplete.
     */
    private boolean cached = false;
    private Element element;
    private String type;
    /**
     * Once true, this blocks showPlayer from both playOnline and completed downloads.
     */
    private boolean finished = false;
    private WedgeListener wedgeListener;
    private LiveWedgeView player;
    private AppInfo tracker;
    private OnWedgeCompletionListener completionListener;

    public WedgeController(Context context) {
        mContext = context;
    }

    public void setLayoutConfig(UserSession layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    public void setHost(OverlayManager mainView) {
        this.host = mainView;
    }


    /**
     * A new player is created on every start. wedges must be set before checkCacheComplete, which
     * reads it.
     */
    private void bindAd(Element data, AppInfo tracker) {
        player = new LiveWedgeView(mContext);
        element = data;
        tagId = data.getId();
        Card card = data.getCard();
        cacheKey = card.getId();
        type = String.valueOf(data.getType());
        wedges = card.getWedges();
        wedgeCount = wedges.size();
        //将个数缓存
        VideoPrefs.saveWedgeCount(mContext, cacheKey, wedgeCount);
        cached = checkCacheComplete();
        this.tracker = tracker;
    }

    /**
     * Any exception during binding or dispatch, such as a missing card, is logged and swallowed,
     * and nothing is shown.
     */
    public void start(Element data, AppInfo tracker) {
        try {
            bindAd(data, tracker);
            // A done element plays now. Otherwise the clips are only downloaded, with showed
            // false, so finishing the downloads starts no playback.
            if (data.isDone()) {
                chooseSource();
            } else {
                downloadWedges();
            }
        } catch (Exception e) {
            AppLog.log("中插出错");
            e.printStackTrace();
        }
    }


    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    /**
     * 从缓存或在线播放中插
     */
    private void chooseSource() {
        // The cache is used only when every file exists and the counter equals the count. For
        // example, with 3 wedges and a counter of 2, the clips play online.
        if (cached && WedgePrefs.getWedgeInt(mContext, cacheKey, 0) == wedgeCount) {
            AppLog.log("---播放缓存中的视频---");
            playFromCache();
        } else {
            AppLog.log("---直接在线播放---");
            playOnline();
        }
        // The show report fires for either source, even when finished stops the player from
        // appearing.
        tracker.reportShow(tagId, cacheKey, "", type, "0", "0");
    }

    /**
     * Each source is rewritten in place to its local path. From here on, the list the player
     * receives holds file paths.
     */
    private void playFromCache() {
        for (int i = 0; i < wedgeCount; i++) {
            final Wedge wedge = wedges.get(i);
            String url = UrlUtil.toFileName(wedge.getSource());
            String fileUrl = WedgeCache.getWedgeFilePath(mContext, url);
            wedge.setSource(fileUrl);
        }
        playOnline();
    }

    private void playOnline() {
        if (!finished) {
            showPlayer();
        }
    }

    private void downloadWedges() {
        // Downloads run when the files are not all present, or when the counter equals the count.
        // Before downloading, the counter and retry counts are cleared, so the counter restarts at
        // 0.
        if (!cached || WedgePrefs.getWedgeInt(mContext, cacheKey, 0) == wedgeCount) {
            WedgePrefs.removeWedgeKeys(mContext, cacheKey);
            VideoPrefs.clearCache(mContext);
            for (int i = 0; i < wedgeCount; i++) {
                Wedge wedge = wedges.get(i);
                downloadWedge(wedge.getSource(), i, false);
            }
        }
    }

    /**
     * Stops at the first missing file. An empty list returns false because hasFile starts false.
     */
    private boolean checkCacheComplete() {
        boolean hasFile = false;
        int size = wedges.size();
        for (int i = 0; i < size; ++i) {
            final Wedge wedge = wedges.get(i);
            String url = UrlUtil.toFileName(wedge.getSource());
            hasFile = WedgeCache.hasWedgeFile(mContext, url);
            if (!hasFile) break;
        }
        return hasFile;
    }

    private void downloadWedge(final String url, final int index, final boolean showed) {
        // The request id is the wedge index, so the callback's id maps back to the right list
        // entry. The file name uses the same UrlUtil.toFileName as the cache lookup.
        HttpClient.get().url(url).tag(cacheKey).id(index).build().execute(new FileCallback(WedgeCache.ensureWedgeCacheDir(mContext), UrlUtil.toFileName(url)) {
            @Override
            public void onResponse(File file, int id) {
                try {
                    AppLog.log("中插下载完成==" + url);
                    wedges.get(id).setSource(file.getAbsolutePath());
                    // The counter is read, incremented and re-read, and the re-read value is
                    // compared with wedgeCount.
                    int anInt = WedgePrefs.getWedgeInt(mContext, cacheKey, 0);
                    WedgePrefs.saveWedgeInt(mContext, cacheKey, anInt + 1);
                    int anInt1 = WedgePrefs.getWedgeInt(mContext, cacheKey, 0);
                    AppLog.log("中插下载条数==" + anInt1);
                    if (anInt1 == wedgeCount && showed) {
                        AppLog.log("中插下载完毕");
                        if (!finished) {
                            showPlayer();
                        }
                    }
                } catch (Exception e) {
                    AppLog.log("中插下载出错");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                AppLog.log("中插下载失败===" + e.toString());
                // The retry count is stored per index string. A download is retried while that
                // count is at most 3.
                VideoPrefs.incrementCache(mContext, String.valueOf(id));
                int cacheCount = VideoPrefs.getCacheCount(mContext, String.valueOf(id), 0);
                if (cacheCount <= 3) {
                    downloadWedge(url, index, showed);
                }
            }
        });
    }

    /**
     * Clip durations are summed and divided by 1000 with integer division. For example, 15500 +
     * 10000 gives 25.
     */
    private void showPlayer() {
        final Card card = element.getCard();
        int duration = 0;
        for (Wedge wedge : wedges) {
            duration += wedge.getDuration();
        }
        player.setAllowClose(card.isSticky());
        player.setTotalDuration(duration / 1000);
        player.setLiveHotDataMsg(element);
        player.setCloseTime(card.getCloseTime());
        player.setPipMode(card.isPiP());
        // Completion and error both end playback through finish(true). Returning true from onError
        // tells MediaPlayer the error was handled.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                AppLog.log("=========视频播放完成====");
                finish(true);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                finish(true);
                return true;
            }
        });
        // The parent view is set before play. The player is added to the host after playback
        // starts, and its surface is configured last.
        player.setParentView(host.getRootView());
        player.setVideoSource(wedges);
        player.play();
        if (wedgeListener != null) {
            wedgeListener.onStart();
        }
        host.addVideoView(tagId,player);
        player.configureSurface();
    }


    public void setCompletionListener(OnWedgeCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * The flag is set first so pending downloads cannot reopen the player. The view is removed by
     * tag and by instance, and the completion listener fires only when isCompletely is true.
     */
    public void finish(boolean isCompletely) {
        finished = true;
        try {
            host.removeVideoView(tagId);
            host.removeVideoView(player);
            AppLog.log("===========删除播放器执行完成====" + tagId);
        } catch (Exception e) {
            AppLog.log("===========删除播放器执行完成===1=" + e.toString());
        }
        if (wedgeListener != null) {
            wedgeListener.onFinish();
        }
        if (completionListener != null && isCompletely) {
            completionListener.onCompletion();
        }
        if (player != null) {
            player.clearAnimation();
        }
    }

    public String getTagId() {
        return tagId;
    }
}
