/*
 * Plays a list of Wedge clips one after another on a SurfaceView and drives the popups, timers and
 * monitor reports tied to the clip now showing. play() moves to the next clip and openVideo()
 * releases any previous MediaPlayer and builds a new one. The prepared listener then sets the
 * prepared flag and calls start(), which reports exposure and starts the duration timer.
 * Completion, or the duration timer reaching a wedge, calls play() again, and once past the last
 * clip finish() stops and notifies the outer completion listener. Opening a clip needs a live
 * surface, so surface callbacks hold the holder and reopen or pause the player. Whole seconds of
 * stopped clips add up in playedSeconds.
 */
package cn.com.dalsano.videopls.venvy.view.overlay;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import cn.com.sdk.common.utils.AppLog;
import cn.com.sdk.common.utils.DensityUtil;
import cn.com.dalsano.videopls.venvy.entry.monitors.Wedge;
import cn.com.dalsano.videopls.venvy.monitor.MonitorReporter;
import cn.com.dalsano.videopls.venvy.session.WedgePlayerDurationTimer;
import cn.com.dalsano.videopls.venvy.session.WedgePlayTimer;

import java.util.List;

public class VideoPlayer extends SurfaceView implements MediaController.MediaPlayerControl {
    //当前活动对象
	private Context mContext;
	//播放地址
	private Uri contentUri;

    /**
     * Cached length in seconds, refreshed by getDuration() only while a player exists.
     */
    private int duration;

    private SurfaceHolder surfaceHolder = null;
	//多媒体类
	private MediaPlayer mediaPlayer = null;

	/**
	 * False from before prepareAsync() until onPrepared; start, pause, isPlaying and the position
	 * count in stop() all check it first.
	 */
	private boolean prepared;
    //视频宽度
    private int videoWidth;
    //视频高度
    private int videoHeight;

    //播放完成监听器
	private MediaPlayer.OnCompletionListener completionCallback;
	//播放错误监听器
	private MediaPlayer.OnErrorListener errorCallback;
	//用于seekTo不为零的情况
	private int seekPosition;
	//计时器
	private WedgePlayerDurationTimer wedgeDurationTimer;
	//计时
	private WedgePlayTimer wedgePlayTimer;
	//当前广告索引
	private int index=-1;
	//广告对象
	private List<Wedge> wedges;
	//当前对象
	private Wedge currentWedge;
    //信息popup
	private WindowPopup bottomWindowPopup = null;
	//云端popup
	private CloudPopup topWindowPopup = null;
	//是否使用播放器音量
	private boolean usePlayerVolume;
	//音量
	private float volume;
	//是否静音
	private boolean muted = false;
	//广告播放监听器
	private WedgePlayTimer.RemainingTimeListener wedgePlayListener;

	/**
	 * Stores the size but lays the view out as WRAP_CONTENT; applyLayoutSize() applies the stored
	 * size later, during openVideo() and onPrepared.
	 */
	public void resize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		setLayoutParams(lp);
	}

	public void setUsePlayerVolume(boolean usePlayerVolume) {
		this.usePlayerVolume = usePlayerVolume;
	}

	/**
	 * A factor that unmute() applies only when usePlayerVolume is false, e.g. stream at 6 of 15
	 * (0.4) with volume 0.5 gives 0.2.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
	}

	//设置播放视图大小
	public void applyLayoutSize() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWidth, videoHeight);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		setLayoutParams(lp);
	}
	//设置总时间
	public void setTotalDuration(int duration) {
		// wedgePlayTimer is built in the constructor, so this works right after construction.
		wedgePlayTimer.setTotalDuration(duration);
	}

	//设置父容器
	public void setParentView(View view) {
		// Both popups exist from construction, so this can be called any time afterwards.
		topWindowPopup.setParentView(view);
		bottomWindowPopup.setParentView(view);
	}

	public VideoPlayer(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	/**
	 * The surface callback is added first so that surfaceCreated can record the holder that
	 * openVideo() needs; timers and popups follow.
	 */
	private void initViews() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(surfaceCallback);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //计时器
		initWedgeTracker();
		//广告播放计时
		initWedgeController();
        //云端
		initTopPopup();
        //信息
		initBottomPopup();
	}
	//信息弹出
	public void initBottomPopup() {
		bottomWindowPopup = new WindowPopup(mContext);
		// Dismissing the bottom popup also dismisses the top one, and initTopPopup wires the
		// reverse, so the pair closes together.
		bottomWindowPopup.setDismissListener(new BasePopup.DismissListener() {
			@Override
			public void onDismiss() {
				topWindowPopup.dismiss();
			}
		});
	}

	//云端信息
	public void initTopPopup() {
		topWindowPopup = new CloudPopup(mContext);
		topWindowPopup.setDismissListener(new BasePopup.DismissListener() {
			@Override
			public void onDismiss() {
				bottomWindowPopup.dismiss();
			}
		});
	}

	public void setWedgePlayListener(WedgePlayTimer.RemainingTimeListener listener) {
		this.wedgePlayListener = listener;
	}

	//显示广告信息
	public void showCurrentWedge() {
		// On a mobile network the bottom window opens with the link and the top is only flagged as
		// showing; otherwise the cloud window opens and the bottom is flagged. A click is reported
		// each time.
		if(currentWedge!=null) {
			if (isMobileNetwork()) {
				bottomWindowPopup.showWindow(currentWedge.getLink());
				topWindowPopup.setShowing(true);
			} else {
				topWindowPopup.showCloudWindow(currentWedge.getLink());
				bottomWindowPopup.setShowing(true);
			}
			MonitorReporter.reportClick(mContext, currentWedge.getWedgeMonitors());
		}
	}

	/**
	 * With useMobile false, an open top popup closes and a bottom popup flagged as showing is
	 * reopened on the current link; with true the roles swap.
	 */
	public void switchPopups(boolean useMobile) {
		if (!useMobile) {
			if (topWindowPopup.isShowing()) {
				topWindowPopup.close();
			} 
			if (bottomWindowPopup.isShowing() && currentWedge != null) {
				bottomWindowPopup.showWindow(currentWedge.getLink());
			}
		} else {
			if (bottomWindowPopup.isShowing()) {
				bottomWindowPopup.close();
			} 
			if (topWindowPopup.isShowing() && currentWedge != null) {
				topWindowPopup.showCloudWindow(currentWedge.getLink());
			}
		}
	}
	//计时
	private void initWedgeController() {
		wedgePlayTimer = new WedgePlayTimer();
		wedgePlayTimer.setPlayer(this);
		// Forwards remaining seconds to the outer listener, which may be null or set later.
		wedgePlayTimer.setWedgePlayListener(new WedgePlayTimer.RemainingTimeListener() {
			@Override
			public void onRemaining(int seconds) {
				if (wedgePlayListener != null) {
					wedgePlayListener.onRemaining(seconds);
				}
			}
		});
	}
    //广告播放计时
	private void initWedgeTracker() {
		wedgeDurationTimer = new WedgePlayerDurationTimer();
		wedgeDurationTimer.setPlayer(this);
		// When the duration timer reports a wedge, play() moves on, so a clip can end before its
		// own completion.
		wedgeDurationTimer.setListener(new WedgePlayerDurationTimer.WedgeReachedListener() {
			@Override
			public void onWedgeReached(Wedge wedge) {
				play();
			}
		});
	}
    //设置广告源
	public void setVideoSource(List<Wedge> wedges) {
		this.wedges = wedges;
	}

	/**
	 * With three wedges, calls one to three load indexes 0, 1 and 2, and the fourth call makes
	 * index 3 and calls finish(). A null or empty list leaves index unchanged.
	 */
	public void play() {
		if(wedges==null||wedges.isEmpty()){
			return;
		}
		index++;
		if(index>wedges.size() - 1){
			finish();
			return;
		}
		currentWedge = wedges.get(index);
		seekPosition=0;
	    try {
			setVideoURI(Uri.parse(currentWedge.getSource()));
		} catch (Exception e) {
			// Failures here, including a null source, reach the error callback with codes 0, 0 and
			// a player that may be null.
			if (errorCallback != null) {
				errorCallback.onError(mediaPlayer, 0, 0);
			}
		}
	}
	//播放完成
	public void finish() {
		// stop() has already set mediaPlayer to null, so the completion callback receives null.
		stop();
		if (completionCallback != null) {
			completionCallback.onCompletion(mediaPlayer);
		}
	}
	//设置广告播放路径
	private void setVideoURI(Uri uri) {
		contentUri=uri;
		this.openVideo();
	}
	//停止其他播放器的播放进度
	private void pauseMusicPlayer() {
		// Broadcasts a pause command to the platform music service so its audio does not overlap
		// the clip.
		Intent i = new Intent("com.android.music.musicservicecommand");
	    i.putExtra("command", "pause");
	    mContext.sendBroadcast(i);
	}
	//准备
	private void openVideo() {
		// Without a surface this returns, keeping contentUri; surfaceCreated calls openVideo()
		// again once the holder is set.
		if (contentUri == null || surfaceHolder == null) {
	        return;
	    }
	    // Releases the previous clip's player and adds its seconds to playedSeconds before a new
	    // player is built.
	    stop();
	    pauseMusicPlayer();
	    try {
	        mediaPlayer = new MediaPlayer();
	    	mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
					// Reapplies the computed volume on size change unless muted.
					if (!muted) {
						unmute();
					}
				}
			});
	        prepared=false;
	        mediaPlayer.setOnCompletionListener(internalCompletionListener);
	        mediaPlayer.setOnErrorListener(internalErrorListener);
	        mediaPlayer.setDisplay(surfaceHolder);
	        applyLayoutSize();
	        mediaPlayer.setDataSource(mContext, contentUri);
	        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mediaPlayer.setScreenOnWhilePlaying(true);
	        // Finishes asynchronously in preparedListener, which starts playback.
	        mediaPlayer.prepareAsync();
	    } catch (Exception e) {
			if (errorCallback != null) {
				errorCallback.onError(mediaPlayer, 0, 0);
			}
			AppLog.log("播放错误");
	        e.printStackTrace();
	    }
	}
	//停止播放
	public void stop() {
		if (mediaPlayer != null) {
			if (prepared) {
				// Positions are in milliseconds and integer division drops the rest, e.g. 12900 ms
				// adds 12.
				playedSeconds+=mediaPlayer.getCurrentPosition()/ 1000;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	//设置播放完成监听器

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		completionCallback = completionListener;
	}
	//设置播放错误监听器
	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
		errorCallback = errorListener;
	}
	//播放
	public void start() {
		// Runs only after onPrepared. Every effective call reports exposure and restarts the
		// duration timer, and surfaceChanged can call it again.
		if (mediaPlayer != null && this.prepared) {
			mediaPlayer.start();
			AppLog.log("---开始播放----");
			// A new MediaPlayer plays at full volume, so mute is applied again on each start.
			if (muted) {
				mute();
			}
			if (currentWedge != null) {
				MonitorReporter.reportExposure(mContext, currentWedge.getWedgeMonitors());
				wedgeDurationTimer.start(currentWedge);
			}
		}
	}

	public void mute() {
		muted = true;
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(0, 0);
		}
	}

	public void unmute() {
		muted = false;
		if (mediaPlayer == null) {
			return;
		}
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Ratio of system music stream volume to its maximum, e.g. 6/15 = 0.4.
		float vol = currentVolume / maxVolume;
		if (!usePlayerVolume) {
			vol = vol * volume;
		}
		mediaPlayer.setVolume(vol, vol); 
	}

	private boolean isMobileNetwork() {
		return DensityUtil.isMobileNetwork(mContext);
	}

	public void pause() {
	    if (mediaPlayer != null && this.prepared) {
	    	if (mediaPlayer.isPlaying()) {
	    		mediaPlayer.pause();
	    	}
	    }
	}

	public void seekTo(int msec) {
	}

	/**
	 * Returns seconds; without a player it returns the last cached value, or 0 if none was ever
	 * cached.
	 */
	public int getDuration() {
        if(mediaPlayer!=null){
            duration=mediaPlayer.getDuration() / 1000;
        }
		return duration;
	}

	public boolean isPlaying() {
		if (mediaPlayer != null && this.prepared) {
			return mediaPlayer.isPlaying();
		}
	    return false;
	}

	public boolean canPause() {
        return false;
	}
	@Override
	public boolean canSeekBackward() {
		return false;
	}
	@Override
	public boolean canSeekForward() {
		return false;
	}
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		// Seconds into the current clip, or 0 without a player.
		if(mediaPlayer !=null){
			return mediaPlayer.getCurrentPosition() / 1000;
		}
		return 0;
	}

    /**
     * Whole seconds of clips already stopped; getTotalCurrentPosition() adds the current clip's
     * seconds.
     */
    private int playedSeconds=0;
	//总的播放时间
	public int getTotalCurrentPosition(){
		return playedSeconds +getCurrentPosition();
	}
	@Override
	public int getAudioSessionId() {
		return 0;
	}
	
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
	    public void onPrepared(MediaPlayer mp) {
			if (!muted) {
				unmute();
			} 
			applyLayoutSize();
	        // Must be set before start(), which returns without playing while prepared is false.
	        prepared = true;
	        start();
	    }
	};
	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
           // Advances to the next wedge, or finishes after the last.
           play();
        }
    };
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int how, int extra) {
            if (errorCallback != null) {
                if (errorCallback.onError(mediaPlayer, how, extra)) {
                    return true;
                }
            }
            return true;
        }
    };
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        // Resumes only when the surface matches the stored video size, applying any pending
	        // seekPosition first.
	        if (mediaPlayer != null && prepared && videoWidth == width && videoHeight == height) {
	        	if (seekPosition != 0) {
		            mediaPlayer.seekTo(seekPosition);
		            seekPosition = 0;
		        }
	            start();
	        }
	    }
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			// An existing player is moved onto the new surface and resumed if prepared; otherwise
			// a pending clip is opened now.
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(holder);
				if (prepared) {
					mediaPlayer.start();
				}
			} else {
	        	openVideo();
			}
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the holder makes openVideo() wait for the next surfaceCreated; the player
			// is paused and detached from the display.
			surfaceHolder = null;
			if (mediaPlayer != null) {
				pause();
				mediaPlayer.setDisplay(null);
			}
		}
	};
	@Override
	public void clearAnimation() {
		super.clearAnimation();
        stop();
		wedgeDurationTimer.stopTicking();
		bottomWindowPopup.dismiss();
		topWindowPopup.dismiss();
		wedgePlayTimer.reset();
	}
}
