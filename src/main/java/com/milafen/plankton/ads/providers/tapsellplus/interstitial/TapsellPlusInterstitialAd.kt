/*
 * Wraps a Tapsell mediation interstitial behind the InterstitialAd interface. load requests an ad
 * for unitId with the current activity, and a successful request stores the returned id in
 * responseId. show passes that id back to Tapsell and forwards close, failure and impression
 * callbacks to listener. responseId is the only state the two methods share, so a load must
 * succeed before show can display anything. listener is lateinit and must be assigned before
 * either call runs a callback.
 */
package com.milafen.plankton.ads.providers.tapsellplus.interstitial

import util.ActivityHolder
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.types.InterstitialAd
import com.milafen.plankton.internal.helper.Logger
import ir.tapsell.mediation.Tapsell
import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState

class TapsellPlusInterstitialAd(private val unitId: String) : InterstitialAd {

    override lateinit var listener: AdEventListener

    /**
     * Ad id from the last successful load. It is cleared after a close or a show failure, so each
     * display needs a fresh load.
     */
    private var responseId: String? = null

    override fun getAdType() = AdFormat.INTERSTITIAL

    override fun show(placement: String) {
        // With no loaded id, Tapsell is never called and the listener gets show failure code 3; a
        // failure Tapsell reports during display uses code 2.
        responseId?.let {
            Tapsell.showInterstitialAd(
                it,
                ActivityHolder.currentActivity(),
                object : AdStateListener.Interstitial {
                    override fun onAdClosed(completionState: AdShowCompletionState) {
                        listener.onAdClosed()
                        responseId = null
                    }

                    override fun onAdFailed(message: String) {
                        listener.onAdShowFailed(2, message)
                        responseId = null
                    }

                    override fun onAdClicked() {
                        Logger.debug("TapsellPlusInterstitial", "Interstitial clicked.")
                    }

                    override fun onAdImpression() {
                        listener.onAdImpression("TapsellPlusMediation")
                    }
                }
            )
        } ?: listener.onAdShowFailed(3, "ResponseId is null")
    }

    override fun release() {}

    override fun isAvailable() = true

    override fun load() {
        Tapsell.requestInterstitialAd(
            unitId,
            ActivityHolder.currentActivity(),
            object : RequestResultListener {
                // onAdLoaded fires before responseId is assigned, so a show made synchronously
                // inside that callback still sees null.
                override fun onSuccess(adId: String) {
                    listener.onAdLoaded()
                    responseId = adId
                }

                // A failed request leaves any earlier responseId in place.
                override fun onFailure() {
                    listener.onAdLoadFailed(1, "Failed to load interstitial!")
                }
            }
        )
    }
}
