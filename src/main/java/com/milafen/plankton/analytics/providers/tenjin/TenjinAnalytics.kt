/*
 * Reports ad impressions to Tenjin under the key registered for "Tenjin" in the runtime tracker
 * registry. The key is looked up on every call, so a registry set later takes effect at once.
 * Without a key, the event is dropped with a warning.
 */
package com.milafen.plankton.analytics.providers.tenjin

import com.milafen.plankton.analytics.TrackerProvider
import com.milafen.plankton.analytics.providers.tenjin.data.TenjinRevenueEvent
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.helper.Logger
import com.milafen.plankton.internal.manager.RuntimeInfoManager
import com.tenjin.android.TenjinSDK
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TenjinAnalytics @Inject constructor(private val runtimeInfoManager: RuntimeInfoManager) : TrackerProvider {

    override val name = "Tenjin"

    override fun dependencies() = listOf("com.tenjin.android.TenjinSDK")

    override fun isReady() = apiKey() != null

    private fun apiKey() = runtimeInfoManager.trackerRegistry?.trackers?.get(name)?.key

    fun trackRevenueEvent(event: TenjinRevenueEvent) {
        val key = apiKey() ?: return Logger.warning(name, "No key, revenue event dropped.")
        // Micros are passed as they are: a 1.5 USD impression gives value_micros 1500000 in the
        // tests.
        val json = JSONObject()
            .put("precision_type", event.precisionType)
            .put("ad_unit_id", event.adUnitId)
            .put("currency_code", event.currency)
            .put("ad_source", event.adSource)
            .put("placement", event.placement)
            .put("value_micros", event.valueMicros)
        // Gets the SDK instance for this key on each call rather than keeping one.
        TenjinSDK.getInstance(PlanktonApplication.getApplication(), key).eventAdImpressionAdMob(json)
    }
}
