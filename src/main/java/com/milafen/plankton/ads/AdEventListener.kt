/*
 * notifyLoaded and onAdImpression carry a network name; in the tests, LevelPlay ads call
 * notifyLoaded right after onAdLoaded.
 */
package com.milafen.plankton.ads

// Handed in by the embedding game; each adapter reports its ad's events here.
interface AdEventListener {
    fun onAdLoaded()

    fun onAdLoadFailed(code: Int, message: String)

    fun onAdShowFailed(code: Int, message: String)

    fun onAdClosed()

    fun onAdClicked()

    fun onAdImpression(network: String)

    fun onRewardEarned()

    fun notifyLoaded(network: String)
}
