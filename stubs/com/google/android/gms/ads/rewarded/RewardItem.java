// Stand-in for Google Mobile Ads' RewardItem (see RewardedAd): the reward for a watched ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
