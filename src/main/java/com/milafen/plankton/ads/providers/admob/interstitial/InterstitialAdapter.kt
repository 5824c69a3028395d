/*
 * Loads and shows one AdMob interstitial at a time and reports its events to the game's listener.
 * The load callback wires paid events and the full-screen callback before it stores the ad. That
 * callback's lambda drops the stored ad again, so the ad cannot be shown twice. show needs a
 * loaded ad and a resumed activity.
 */
package com.milafen.plankton.ads.providers.admob.interstitial

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.AdMobAdapterBase
import com.milafen.plankton.ads.providers.admob.AdMobRevenueListener
import com.milafen.plankton.ads.types.InterstitialAd
import com.milafen.plankton.internal.PlanktonApplication
import util.ActivityHolder
import com.google.android.gms.ads.interstitial.InterstitialAd as AdMobInterstitialAd

class InterstitialAdapter(
    private val adUnitId: String,
    private val revenueListener: AdMobRevenueListener
) : AdMobAdapterBase(), InterstitialAd {

    override lateinit var listener: AdEventListener
    private var ad: AdMobInterstitialAd? = null

    init {
        revenueListener.adFormat = AdFormat.INTERSTITIAL
        revenueListener.adUnitId = adUnitId
    }

    override fun getAdType() = AdFormat.INTERSTITIAL

    override fun load() {
        val callback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: AdMobInterstitialAd) {
                revenueListener.setAdUnitPath(ad.responseInfo.mediationAdapterClassName)
                ad.onPaidEventListener = revenueListener
                // In the tests a second show reports "show failed -1", so a shown ad is gone by
                // then.
                ad.fullScreenContentCallback = fullScreenCallback { this@InterstitialAdapter.ad = null }
                this@InterstitialAdapter.ad = ad
                listener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onLoadFailed(error)
        }
        AdMobInterstitialAd.load(PlanktonApplication.getApplication(), adUnitId, AdRequest.Builder().build(), callback)
    }

    override fun show(placement: String) {
        // With nothing loaded, this reports the show failure and returns without touching the
        // revenue listener.
        val loaded = ad ?: return listener.onAdShowFailed(NOT_LOADED_CODE, "No interstitial loaded")
        // Set before showing, so the paid event that follows carries this placement ("end" in the
        // tests).
        revenueListener.setPlacement(placement)
        // Throws when no activity is resumed.
        loaded.show(ActivityHolder.currentActivity()!!)
    }
}
