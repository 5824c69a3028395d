/*
 * Sends ad revenue to AppsFlyer and reports readiness from the runtime tracker registry.
 * trackRevenue maps an AdRevenueData onto AppsFlyer's ad-revenue parameters and sends them as one
 * af_ad_revenue event. The outcome is written to the log under TAG, which is the only place a
 * result appears.
 */
package com.milafen.plankton.analytics.providers

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.milafen.plankton.ads.data.AdRevenueData
import com.milafen.plankton.analytics.TrackerProvider
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.helper.Logger
import com.milafen.plankton.internal.manager.RuntimeInfoManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppsFlyerAnalytics @Inject constructor(private val runtimeInfoManager: RuntimeInfoManager) : TrackerProvider {

    override val name = "AppsFlyer"

    override fun dependencies() = listOf("com.appsflyer.AppsFlyerLib")

    /**
     * A missing registry, a null trackers map or a missing AppsFlyer entry each make this false.
     */
    override fun isReady() = runtimeInfoManager.trackerRegistry?.trackers?.get(name) != null

    fun trackRevenue(data: AdRevenueData) {
        // In the tests, a 1,500,000-micro AdMob interstitial logs af_revenue=1.5, af_currency=USD
        // and af_adrev_ad_type=interstitial.
        val values = mapOf<String, Any>(
            AFInAppEventParameterName.REVENUE to data.revenue,
            AFInAppEventParameterName.CURRENCY to data.currency,
            AFInAppEventParameterName.AD_REVENUE_AD_TYPE to data.adFormat,
            AFInAppEventParameterName.AD_REVENUE_NETWORK_NAME to data.adNetwork,
            AFInAppEventParameterName.AD_REVENUE_MEDIATED_NETWORK_NAME to data.adSource,
            AFInAppEventParameterName.AD_REVENUE_PLACEMENT_ID to data.adUnitId,
            "precision" to data.precision
        )
        // The request listener only logs, so the caller learns nothing of the outcome.
        AppsFlyerLib.getInstance().logEvent(PlanktonApplication.getApplication(), AD_REVENUE_EVENT, values, object : AppsFlyerRequestListener {
            override fun onSuccess() = Logger.debug(TAG, "$AD_REVENUE_EVENT sent: $values")

            override fun onError(code: Int, message: String) = Logger.warning(TAG, "$AD_REVENUE_EVENT not sent: $code $message, $values")
        })
    }

    companion object {
        const val TAG = "AppsFlyerAnalytics"
        const val AD_REVENUE_EVENT = "af_ad_revenue"
    }
}
