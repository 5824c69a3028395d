/*
 * Follows the same flow as the AdMob interstitial adapter, for a rewarded ad, and adds the reward:
 * show passes a callback that reports onRewardEarned. The full-screen callback's lambda clears the
 * stored ad, so each load allows one show. The constructor writes the rewarded format and unit id
 * into this adapter's own revenue listener.
 */
package com.milafen.plankton.ads.providers.admob.rewarded

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.AdMobAdapterBase
import com.milafen.plankton.ads.providers.admob.AdMobRevenueListener
import com.milafen.plankton.ads.types.RewardedAd
import com.milafen.plankton.internal.PlanktonApplication
import util.ActivityHolder
import com.google.android.gms.ads.rewarded.RewardedAd as AdMobRewardedAd

class RewardedAdapter(
    private val adUnitId: String,
    private val revenueListener: AdMobRevenueListener
) : AdMobAdapterBase(), RewardedAd {

    /**
     * Must be set before load or show, because both paths call it.
     */
    override lateinit var listener: AdEventListener
    private var ad: AdMobRewardedAd? = null

    init {
        revenueListener.adFormat = AdFormat.REWARDED
        revenueListener.adUnitId = adUnitId
    }

    override fun getAdType() = AdFormat.REWARDED

    override fun load() {
        val callback = object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: AdMobRewardedAd) {
                revenueListener.setAdUnitPath(ad.responseInfo.mediationAdapterClassName)
                ad.onPaidEventListener = revenueListener
                ad.fullScreenContentCallback = fullScreenCallback { this@RewardedAdapter.ad = null }
                // Stored only after its listeners are attached, so show never finds an ad that is
                // not wired.
                this@RewardedAdapter.ad = ad
                listener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onLoadFailed(error)
        }
        AdMobRewardedAd.load(PlanktonApplication.getApplication(), adUnitId, AdRequest.Builder().build(), callback)
    }

    override fun show(placement: String) {
        val loaded = ad ?: return listener.onAdShowFailed(NOT_LOADED_CODE, "No rewarded ad loaded")
        revenueListener.setPlacement(placement)
        // For a completed view, the tests expect "reward" before "closed".
        loaded.show(ActivityHolder.currentActivity()!!) { listener.onRewardEarned() }
    }
}
