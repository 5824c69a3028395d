// Stand-in for LevelPlay's rewarded ad (no ad service here): it rewards before it closes.
package com.unity3d.mediation.rewarded

import android.app.Activity
import com.unity3d.mediation.FullScreenAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

class LevelPlayRewardedAd(adUnitId: String) : FullScreenAd<LevelPlayRewardedAdListener>(adUnitId) {
    fun loadAd() = load({ adListener?.onAdLoaded(it) }, { adListener?.onAdLoadFailed(it) })

    /**
     * This reports displayed, rewarded and closed at once, and nothing is shown. The activity and
     * placementName are ignored.
     */
    fun showAd(activity: Activity, placementName: String?) = show({
        adListener?.onAdDisplayed(it)
        adListener?.onAdRewarded(it)
        adListener?.onAdClosed(it)
    }, { error, adInfo -> adListener?.onAdDisplayFailed(error, adInfo) })
}

interface LevelPlayRewardedAdListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdRewarded(adInfo: LevelPlayAdInfo)
    fun onAdClosed(adInfo: LevelPlayAdInfo)
}
