// Stand-in for the Tapsell SDK (no ad service here): any non-empty zone id gets an ad, shown once.
package ir.tapsell.mediation

import android.app.Activity
import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState

/**
 * Requests and shows answer at once on the caller's thread, and nothing is ever displayed, while
 * the real SDK works asynchronously.
 */
object Tapsell {
    // Set by a test or the example only: the next request fails, the next show fails with this
    // message, or the next shown ad closes in this state.
    var failNextRequest = false
    var nextShowError: String? = null
    var nextCompletionState = AdShowCompletionState.COMPLETED
    private val ready = mutableSetOf<String>()

    fun requestInterstitialAd(zoneId: String, activity: Activity?, listener: RequestResultListener) = request(zoneId, listener)
    fun requestRewardedAd(zoneId: String, activity: Activity?, listener: RequestResultListener) = request(zoneId, listener)

    fun showInterstitialAd(adId: String, activity: Activity?, listener: AdStateListener.Interstitial) {
        if (shown(adId, listener)) listener.onAdClosed(closeState())
    }

    fun showRewardedAd(adId: String, activity: Activity?, listener: AdStateListener.Rewarded) {
        if (!shown(adId, listener)) return
        val state = closeState()
        if (state == AdShowCompletionState.COMPLETED) listener.onRewarded()
        listener.onAdClosed(state)
    }

    private fun request(zoneId: String, listener: RequestResultListener) {
        val failed = zoneId.isEmpty() || failNextRequest
        failNextRequest = false
        if (failed) listener.onFailure() else listener.onSuccess(zoneId.also { ready += it })
    }

    private fun shown(adId: String, listener: AdStateListener): Boolean {
        val error = nextShowError ?: if (ready.remove(adId)) null else "Ad $adId is not ready"
        nextShowError = null
        if (error != null) listener.onAdFailed(error) else listener.onAdImpression()
        return error == null
    }

    private fun closeState() = nextCompletionState.also { nextCompletionState = AdShowCompletionState.COMPLETED }
}
