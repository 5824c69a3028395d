/*
 * Wraps one LevelPlay interstitial for the unit id. The adapter registers itself as the ad's
 * listener at construction, so listener must be set before load. show hands the placement to
 * LevelPlay and throws without a resumed activity.
 */
package com.milafen.plankton.ads.providers.levelplay.interstitial

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.levelplay.BaseLevelPlayAdapter
import com.milafen.plankton.ads.types.InterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import util.ActivityHolder

class LevelPlayInterstitialAdapter(unitId: String) : BaseLevelPlayAdapter(), InterstitialAd, LevelPlayInterstitialAdListener {
    private val ad = LevelPlayInterstitialAd(unitId).also { it.setListener(this) }

    override lateinit var listener: AdEventListener

    override fun getAdType() = AdFormat.INTERSTITIAL

    override fun load() = ad.loadAd()

    override fun show(placement: String) = ad.showAd(ActivityHolder.currentActivity()!!, placement)
}
