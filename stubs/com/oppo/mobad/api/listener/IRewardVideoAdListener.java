// Stand-in for the ad SDK's listener (not served here): the callbacks that VideoLoader overrides.
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdClick(long currentPosition);
    void onAdFailed(String message);
    void onAdSuccess();
    void onLandingPageClose();
    void onLandingPageOpen();
    void onReward(Object... args);
    void onVideoPlayClose(long currentPosition);
    void onVideoPlayComplete();
    void onVideoPlayError(String message);
    void onVideoPlayStart();
}
