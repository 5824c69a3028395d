// Stand-in for Tapsell's ad state listeners (no ad service here).
package ir.tapsell.mediation.ad

import ir.tapsell.mediation.ad.show.AdShowCompletionState

interface AdStateListener {
    fun onAdFailed(message: String)
    fun onAdClicked()
    fun onAdImpression()

    interface Interstitial : AdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Rewarded : AdStateListener {
        fun onAdClosed(state: AdShowCompletionState?)
        fun onRewarded()
    }
}
