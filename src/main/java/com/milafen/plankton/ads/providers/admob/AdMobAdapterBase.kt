/*
 * Shared base for AdMob ad adapters: it keeps an enabled flag that load errors can switch off and
 * passes load failures to the listener. It also builds a FullScreenContentCallback that relays
 * impression, click, dismiss and show-failure events to that listener. On a load failure, the
 * listener hears it first, and then the error code sets the flag. resetEnabled turns the flag back
 * on.
 */
package com.milafen.plankton.ads.providers.admob

import com.milafen.plankton.ads.types.AdLifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdMobAdapterBase : AdLifecycle {

    /**
     * Starts true, and within this class only handleError and resetEnabled change it.
     */
    val enabled = AtomicBoolean(true)

    fun handleError(code: Int, message: String) {
        // Any code other than the two listed errors sets the flag back to true. For example, a
        // no-fill error after a network error re-enables the adapter.
        enabled.set(isEnabledForCode(code))
    }

    // Internal and network errors keep the adapter disabled until it is reset
    fun isEnabledForCode(code: Int): Boolean {
        return code !in listOf(
            AdRequest.ERROR_CODE_INTERNAL_ERROR,
            AdRequest.ERROR_CODE_NETWORK_ERROR
        )
    }

    fun resetEnabled() = enabled.set(true)

    override fun isEnabled(): Boolean {
        return enabled.get()
    }

    fun onLoadFailed(error: LoadAdError) {
        // The listener is called before the flag is updated, so during that call isEnabled still
        // returns the previous value.
        listener.onAdLoadFailed(error.code, error.message)
        handleError(error.code, error.message)
    }

    // onGone runs when the ad closes or fails to show: it can't be shown again.
    fun fullScreenCallback(onGone: () -> Unit) = object : FullScreenContentCallback() {
        override fun onAdImpression() = listener.onAdImpression(NETWORK)

        override fun onAdClicked() = listener.onAdClicked()

        override fun onAdDismissedFullScreenContent() {
            // onGone runs before the listener is told, so any state it clears is already gone when
            // onAdClosed fires.
            onGone()
            listener.onAdClosed()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            onGone()
            listener.onAdShowFailed(error.code, error.message)
        }
    }

    companion object {
        const val NETWORK = "AdMobMediation"
        const val NOT_LOADED_CODE = -1
    }
}
