/*
 * Wraps a Tapsell mediation rewarded ad behind the RewardedAd interface. load requests an ad for
 * unitId and keeps the returned id in responseId. show hands that id to Tapsell and translates its
 * callbacks into listener events. The reward is decided only when the ad closes, from the
 * completion state, and responseId is cleared after a close or a show failure. A new load is
 * therefore needed before each show. listener must be set before any callback fires.
 */
package com.milafen.plankton.ads.providers.tapsellplus.rewarded

import util.ActivityHolder
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.types.RewardedAd
import com.milafen.plankton.internal.helper.Logger
import ir.tapsell.mediation.Tapsell
import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState

class TapsellPlusRewardedAd(private val unitId: String) : RewardedAd {

    override lateinit var listener: AdEventListener

    /**
     * Set by a successful load and cleared when the shown ad closes or fails, so each display
     * needs a new load.
     */
    private var responseId: String? = null

    override fun getAdType() = AdFormat.REWARDED

    override fun show(placement: String) {
        // A null id reports show failure code 3 without calling Tapsell. Failures Tapsell reports
        // during display use code 2.
        responseId?.let {
            Tapsell.showRewardedAd(
                it,
                ActivityHolder.currentActivity(),
                object : AdStateListener.Rewarded {
                    override fun onAdClosed(state: AdShowCompletionState?) {
                        // Only COMPLETED earns the reward; a null or any other state closes the ad
                        // without one. The reward event is sent before onAdClosed, so listeners
                        // see it first.
                        if (state == AdShowCompletionState.COMPLETED) {
                            listener.onRewardEarned()
                        }
                        listener.onAdClosed()
                        responseId = null
                    }

                    override fun onAdFailed(message: String) {
                        listener.onAdShowFailed(2, message)
                        responseId = null
                    }

                    // Intentionally empty: rewards are granted from the completion state in
                    // onAdClosed, so handling this too would report the reward twice.
                    override fun onRewarded() {
                    }

                    override fun onAdClicked() {
                        Logger.debug("TapsellPlusRewarded", "Rewarded clicked.")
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
        Tapsell.requestRewardedAd(
            unitId,
            ActivityHolder.currentActivity(),
            object : RequestResultListener {
                // The listener is told before responseId is set.
                override fun onSuccess(adId: String) {
                    listener.onAdLoaded()
                    responseId = adId
                }

                override fun onFailure() {
                    listener.onAdLoadFailed(1, "Failed to load rewarded.")
                }
            }
        )
    }
}
