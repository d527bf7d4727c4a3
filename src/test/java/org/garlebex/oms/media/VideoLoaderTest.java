package org.garlebex.oms.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    private static final String LOADED = "VideoLoader -> onAdSuccess()";
    private static final String FAILED = "VideoLoader -> onAdFailed: no network, no ad for VIDEO_POS_ID";
    private static final String PLAYED = "VideoLoader -> onVideoPlayStart";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Keeps the default connected network so a test can restore it after going offline.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();
    private final VideoLoader loader = new VideoLoader();

    private static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, until msg appears at least times. It
     * then asserts the exact count, so extra logs fail too.
     */
    private static void await(String msg, long times) throws InterruptedException {
        for (int i = 0; i < 500 && count("OMS_MEDIA", msg) < times; i++) {
            Thread.sleep(10);
        }
        assertEquals(msg, times, count("OMS_MEDIA", msg));
    }

    private void initOffline() throws InterruptedException {
        shadowOf(cm).setActiveNetworkInfo(null);
        loader.init(activity);
        await(FAILED, 1);
    }

    @Test
    public void preload_marksReadyWithoutPlaying_thenTryPlayPlaysAtOnce() throws Exception {
        loader.init(activity);
        await(LOADED, 1);
        assertEquals(0, count("OMS_MEDIA", PLAYED));
        loader.tryPlay();
        assertEquals(1, count("OMS_MEDIA", "VideoLoader -> tryPlay() do play"));
        assertEquals(1, count("OMS_MEDIA", PLAYED));
        // A second LOADED shows that playing starts a preload of the next ad.
        await(LOADED, 2);
    }

    @Test
    public void play_noneReady_loadsOnCallingThreadPlaysAndPreloadsNext() throws Exception {
        initOffline();
        // Restores connectivity so the load inside tryPlay succeeds.
        shadowOf(cm).setActiveNetworkInfo(network);
        loader.tryPlay();
        assertEquals(1, count("OMS_MEDIA", "VideoLoader -> tryPlay() Oooops, not ready"));
        assertEquals(1, count("OMS_MEDIA", "VideoLoader -> onVideoPlayClose: currentPosition30000"));
        await(LOADED, 2);
        assertEquals(1, count("OMS_MEDIA", PLAYED));
    }

    @Test
    public void reward_fullPlaybackSendsCallbackValues_droppedWhenOneIsUnset() throws Exception {
        VideoLoader.setCallback("Shop", "OnReward", "coins_100");
        loader.init(activity);
        await(LOADED, 1);
        loader.tryPlay();
        assertEquals(1, count("UnityPlayer", "UnitySendMessage(Shop, OnReward, coins_100)"));

        // With the reward id unset, the next full playback must send nothing to Unity.
        VideoLoader.setCallback("Shop", "OnReward", null);
        await(LOADED, 2);
        loader.tryPlay();
        assertEquals(2, count("OMS_MEDIA", PLAYED));
        // Only the first UnitySendMessage was logged, so the second reward was dropped.
        assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());
        await(LOADED, 3);
    }

    @Test
    public void noAd_tryPlayShowsToast_failedPreloadShowsNone() throws Exception {
        initOffline();
        // The failed preload must show no toast; only tryPlay with no ad does.
        assertNull(ShadowToast.getLatestToast());
        loader.tryPlay();
        assertEquals("暂未获取到广告源，稍候再试试吧", ShadowToast.getTextOfLatestToast());
    }
}
