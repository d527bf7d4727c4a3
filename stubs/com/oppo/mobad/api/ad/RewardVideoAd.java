// Stand-in for the ad SDK's rewarded video (no ad service here): loads at once, on the calling thread,
// while the activity reports a connected network; showAd plays the loaded ad through to its end.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final ConnectivityManager connectivity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private volatile boolean loaded;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            loaded = true;
            listener.onAdSuccess();
        } else {
            listener.onAdFailed("no network, no ad for " + posId);
        }
    }

    public void showAd() {
        if (!loaded) {
            listener.onVideoPlayError("no ad loaded for " + posId);
            return;
        }
        loaded = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(30000L);
    }

    public void destroyAd() {
        loaded = false;
    }
}
