/*
 * Drives a VideoLoader inside a Robolectric activity the way a Unity host would. It can register a
 * reward callback, then requests a chosen number of plays, and streams the logs to standard
 * output.
 */
package org.garlebex.oms.media;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Plays Unity's part: -Dcallback=GameObject,Method,RewardId sets the reward callback, -Dplays=N plays N videos.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String callback = System.getProperty("callback");
        if (callback != null) {
            String[] values = callback.split(",");
            // Needs three comma-separated values; fewer throws ArrayIndexOutOfBoundsException.
            VideoLoader.setCallback(values[0], values[1], values[2]);
        }
        VideoLoader loader = new VideoLoader();
        loader.init(activity);
        for (int i = Integer.parseInt(System.getProperty("plays", "1")); i > 0; i--) {
            // Pauses half a second before each play and once after the last.
            Thread.sleep(500);
            loader.tryPlay();
        }
        Thread.sleep(500);
    }
}
