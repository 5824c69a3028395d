/*
 * Shared base for LevelPlay ad adapters that forwards SDK ad callbacks to the adapter's listener
 * and keeps an availability flag. A successful load resets the flag through markAvailable. A
 * failed load sends its code to onError, which clears the flag only for code 520.
 */
package com.milafen.plankton.ads.providers.levelplay

import com.milafen.plankton.ads.types.AdLifecycle
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseLevelPlayAdapter : AdLifecycle {
    /**
     * Starts true, so an adapter counts as available before its first load attempt.
     */
    val available = AtomicBoolean(true)

    // Error 520 marks the adapter unavailable until the next successful load
    private fun isRetryableError(error: Int): Boolean {
        if (error == 520) {
            return false
        }
        return true
    }

    fun onError(errorNumber: Int, message: String) {
        // Any code other than 520 sets the flag to true, so a later failure with another code
        // makes the adapter available again.
        available.set(isRetryableError(errorNumber))
    }

    override fun isAvailable(): Boolean {
        return available.get()
    }

    fun markAvailable() {
        available.set(true)
    }

    // The interstitial and rewarded ads' callbacks.
    fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        listener.onAdLoaded()
        listener.notifyLoaded(adInfo.adNetwork)
        markAvailable()
    }

    fun onAdLoadFailed(error: LevelPlayAdError) {
        listener.onAdLoadFailed(error.errorCode, error.errorMessage)
        onError(error.errorCode, error.errorMessage)
    }

    fun onAdDisplayed(adInfo: LevelPlayAdInfo) = listener.onAdImpression(adInfo.adNetwork)

    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) =
        listener.onAdShowFailed(error.errorCode, error.errorMessage)

    fun onAdClicked(adInfo: LevelPlayAdInfo) = listener.onAdClicked()

    fun onAdClosed(adInfo: LevelPlayAdInfo) = listener.onAdClosed()
}
