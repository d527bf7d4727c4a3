/*
 * Loads and shows rewarded video ads through the ad SDK's RewardVideoAd, then reports a finished
 * video to Unity by calling UnitySendMessage through reflection. init must run first: it builds
 * the ad object and starts a background preload. tryPlay shows a ready ad at once; otherwise it
 * loads one and sets isPlayOnLoad so that onAdSuccess plays it on arrival. Each play clears
 * readiness and preloads the next ad. The three static reward fields, set by setCallback, name the
 * Unity target that gets told when a video completes.
 */
package org.garlebex.oms.media;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

import org.garlebex.util.IOUtils;

public class VideoLoader implements IRewardVideoAdListener {

    /**
     * Static, so one callback target is shared by every instance; onVideoPlayComplete reads it and
     * sends nothing while any of the three is null.
     */
    public static String rewardObject;
    public static String rewardFunction;
    public static String rewardId;

    private RewardVideoAd mVideo;
    /**
     * When true, the next onAdSuccess shows the ad at once; tryPlay sets it, tryLoad clears it.
     */
    private boolean isPlayOnLoad = false;
    /**
     * True between onAdSuccess and the next playVideo; it decides whether tryPlay shows or loads.
     */
    private boolean isVideoReady;
    private Activity mActivity;

    /**
     * mVideo is null until init runs, so calling this earlier throws NullPointerException.
     */
    private void destroyVideo() {
        Log.d("OMS_MEDIA", "VideoLoader -> destroyVideo() start");
        mVideo.destroyAd();
    }

    private void playVideo() {
        Log.d("OMS_MEDIA", "VideoLoader -> playVideo() start");
        mVideo.showAd();
        // Readiness is cleared before preloading, so a tryPlay during the reload loads rather than
        // showing the ad that was just shown.
        isVideoReady = false;
        tryLoad();
    }

    private void printMediaMessage(final String msg) {
        if (!IOUtils.isEmpty(msg)) {
            Log.d("OMS_MEDIA", "VideoLoader media.msg=" + msg);
        }
    }

    /**
     * Reflection avoids a compile-time link to Unity; any failure, including a missing UnityPlayer
     * class, is caught and only printed.
     */
    public static void sendMessage
            (final String rewardObject, final String rewardFunction, final String rewardId) {
        try {
            Log.d("IRewardVideoAdListener", "onVideoPlayComplete: rewardObject=" + VideoLoader.rewardObject + ", rewardFunction=" + VideoLoader.rewardFunction + ", rewardId=" + VideoLoader.rewardId);
            Class.forName("com.unity3d.player.UnityPlayer").getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class)
                    .invoke(null, rewardObject, rewardFunction, rewardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallback(String rewardObject, String rewardFunction, String rewardId) {
        VideoLoader.rewardObject = rewardObject;
        VideoLoader.rewardFunction = rewardFunction;
        VideoLoader.rewardId = rewardId;
    }

    public void init(final Activity activity) {
        Log.d("OMS_MEDIA", "VideoLoader -> init(Activity) start");
        // The ad object must exist before tryLoad, since loadVideo calls mVideo.loadAd.
        mVideo = new RewardVideoAd(activity, Constants.VIDEO_POS_ID, this);
        this.mActivity = activity;
        tryLoad();
    }

    public void loadVideo() {
        Log.d("OMS_MEDIA", "VideoLoader -> loadVideo() start");
        // Each load builds fresh params with a fetch timeout of 3500.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3500L).build();
        Log.d("OMS_MEDIA", "VideoLoader -> loadVideo() query video on init");
        mVideo.loadAd(rewardVideoAdParams);
    }


    // ================= implements:IRewardVideoAdListener start ================= //
    @Override
    public void onAdClick(long currentPosition) {
        Log.d("OMS_MEDIA", "VideoLoader -> onAdClick: currentPosition=" + currentPosition);
    }

    @Override
    public void onAdFailed(final String message) {
        Log.e("OMS_MEDIA", "VideoLoader -> onAdFailed: " + message);
        // Only a load the user asked to play reports failure; background preloads fail silently.
        // mActivity stays null until init runs.
        if (isPlayOnLoad && mActivity != null) {
            Toast.makeText(mActivity, "暂未获取到广告源，稍候再试试吧", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAdSuccess() {
        isVideoReady = true;
        Log.d("OMS_MEDIA", "VideoLoader -> onAdSuccess()");
        if (isPlayOnLoad) {
            playVideo();
        }
    }

    @Override
    public void onLandingPageClose() {
        Log.d("OMS_MEDIA", "VideoLoader -> onLandingPageClose");
    }

    @Override
    public void onLandingPageOpen() {
        Log.d("OMS_MEDIA", "VideoLoader -> onLandingPageOpen");
    }

    @Override
    public void onReward(Object... args) {
        Log.d("OMS_MEDIA", "VideoLoader -> onReward");
    }

    @Override
    public void onVideoPlayClose(long currentPosition) {
        Log.d("OMS_MEDIA", "VideoLoader -> onVideoPlayClose: currentPosition" + currentPosition);
    }

    @Override
    public void onVideoPlayComplete() {
        Log.d("OMS_MEDIA", "VideoLoader -> onVideoPlayComplete");
        // Example: with rewardId still null, completion is only logged and Unity gets no message.
        if (rewardObject != null && rewardFunction != null && rewardId != null) {
            sendMessage(rewardObject, rewardFunction, rewardId);
        }
    }

    @Override
    public void onVideoPlayError(final String message) {
        Log.e("OMS_MEDIA", "VideoLoader -> onVideoPlayError: " + message);
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("OMS_MEDIA", "VideoLoader -> onVideoPlayStart");
    }
    // ================= implements:IRewardVideoAdListener finish ================= //

    public void tryLoad() {
        Log.d("OMS_MEDIA", "VideoLoader -> tryLoad() start");
        // Cleared so a preload, such as the one playVideo starts right after showing, does not
        // play itself when it arrives.
        isPlayOnLoad = false;
        // Loads on a new thread, unlike tryPlay, which calls loadVideo on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                printMediaMessage("tryLoad video");
                loadVideo();
            }
        }).start();
    }

    public void tryPlay() {
        Log.d("OMS_MEDIA", "VideoLoader -> tryPlay() start");
        if (!isVideoReady) {
            Log.d("OMS_MEDIA", "VideoLoader -> tryPlay() Oooops, not ready");
            // Set before loadVideo so onAdSuccess plays the ad; a failure then shows the toast in
            // onAdFailed.
            isPlayOnLoad = true;
            loadVideo();
            printMediaMessage("tryPlay not ready");
        } else {
            Log.d("OMS_MEDIA", "VideoLoader -> tryPlay() do play");
            playVideo();
        }
    }
}
