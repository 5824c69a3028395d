// Stand-in for LevelPlay's interstitial (no ad service here).
package com.unity3d.mediation.interstitial

import android.app.Activity
import com.unity3d.mediation.FullScreenAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

class LevelPlayInterstitialAd(adUnitId: String) : FullScreenAd<LevelPlayInterstitialAdListener>(adUnitId) {
    fun loadAd() = load({ adListener?.onAdLoaded(it) }, { adListener?.onAdLoadFailed(it) })

    /**
     * This reports displayed and then closed at once, and nothing is shown. The activity and
     * placementName are ignored.
     */
    fun showAd(activity: Activity, placementName: String?) = show({
        adListener?.onAdDisplayed(it)
        adListener?.onAdClosed(it)
    }, { error, adInfo -> adListener?.onAdDisplayFailed(error, adInfo) })
}

interface LevelPlayInterstitialAdListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdClosed(adInfo: LevelPlayAdInfo)
}
