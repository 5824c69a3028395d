// Stand-in for Google Mobile Ads (no ad service here): any non-empty unit id loads an ad, at once.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

/**
 * Every load answers at once on the caller's thread, while the real SDK loads over the network and
 * calls back later.
 */
object MobileAds {
    // Set by a test or the example only: the next load fails with this code.
    var nextLoadErrorCode: Int? = null
    private var configuration = RequestConfiguration(emptyList())
    private val paidEventListeners = mutableMapOf<String, () -> OnPaidEventListener?>()

    /**
     * The listener is called at once and gets no status, while the real SDK passes an
     * InitializationStatus once its adapters report.
     */
    fun initialize(context: Context, listener: () -> Unit) = listener()
    fun setRequestConfiguration(configuration: RequestConfiguration) { this.configuration = configuration }
    fun getRequestConfiguration() = configuration
    /**
     * A fixed string is returned here, while the real getVersion returns a VersionInfo.
     */
    fun getVersion() = "23.0.0"

    // Called by a test or the example only: a paid event on the unit's latest ad.
    fun firePaidEvent(adUnitId: String, value: AdValue) = paidEventListeners[adUnitId]?.invoke()?.onPaidEvent(value)

    internal fun loadError(adUnitId: String, paidEventListener: () -> OnPaidEventListener?): LoadAdError? {
        val code = nextLoadErrorCode ?: if (adUnitId.isEmpty()) AdRequest.ERROR_CODE_INVALID_REQUEST else null
        nextLoadErrorCode = null
        if (code == null) paidEventListeners[adUnitId] = paidEventListener
        return code?.let { LoadAdError(it, "Ad failed to load: $it") }
    }

    internal fun <T : FullScreenAd> load(adUnitId: String, ad: T, callback: AdLoadCallback<T>) {
        val error = loadError(adUnitId) { ad.onPaidEventListener }
        if (error == null) callback.onAdLoaded(ad) else callback.onAdFailedToLoad(error)
    }
}

interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    companion object {
        const val PRECISION_UNKNOWN = 0
        const val PRECISION_ESTIMATED = 1
        const val PRECISION_PUBLISHER_PROVIDED = 2
        const val PRECISION_PRECISE = 3
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class RequestConfiguration(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = emptyList<String>()
        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class ResponseInfo(val mediationAdapterClassName: String? = "com.google.ads.mediation.admob.AdMobAdapter")

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo = ResponseInfo()

    protected fun present(reward: () -> Unit) {
        fullScreenContentCallback?.onAdImpression()
        reward()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }
}

class AdView(context: Context) : View(context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null

    fun loadAd(request: AdRequest) {
        val error = MobileAds.loadError(adUnitId) { onPaidEventListener }
        if (error != null) adListener?.onAdFailedToLoad(error) else {
            responseInfo = ResponseInfo()
            adListener?.onAdLoaded()
            // An impression is reported straight after every load here, not when the ad is
            // actually seen.
            adListener?.onAdImpression()
        }
    }

    fun destroy() { adListener = null }
}
