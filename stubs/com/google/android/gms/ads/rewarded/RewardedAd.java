// Stand-in for Google Mobile Ads' RewardedAd, which no registry here serves. There is no ad
// network: a load fails and the ad is never loaded, unless a test's own call sets adAvailable;
// then it loads, and show() opens it, rewards the user and closes it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    /** For a test only: whether the ad network has an ad to give. */
    public static boolean adAvailable = false;

    private static final int ERROR_CODE_NO_FILL = 3;

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = adAvailable;
        if (loaded) {
            callback.onRewardedAdLoaded();
        } else {
            callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad is shown once. */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
