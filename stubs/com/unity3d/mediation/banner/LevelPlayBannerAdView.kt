// Stand-in for LevelPlay's banner view (no ad service here).
package com.unity3d.mediation.banner

import android.content.Context
import android.view.View
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize

class LevelPlayBannerAdView(context: Context, val adUnitId: String) : View(context) {
    private var listener: LevelPlayBannerAdViewListener? = null

    /**
     * The size is ignored here.
     */
    fun setAdSize(size: LevelPlayAdSize) {}
    fun setBannerListener(listener: LevelPlayBannerAdViewListener) { this.listener = listener }
    /**
     * A load succeeds or fails at once, and nothing is ever displayed.
     */
    fun loadAd() = LevelPlay.load(adUnitId, { listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(it) })
    fun destroy() { listener = null }
}

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
}
