/*
 * Receives AdMob paid events and fans each one out to four places: a Tenjin revenue event, an
 * analytics-handler event, an AppsFlyer revenue record and a Unity impression event. All four are
 * tagged with the format, ad unit, placement or ad source held in this object. Those fields are
 * mutable state that should be set before events arrive, because each event reads them as they
 * stand. adFormat and adUnitId are assigned directly, placement and the unit path go through
 * setters, and the ad source is derived from the path. Tenjin and Unity receive revenue in micros;
 * the other two receive it converted to whole currency units.
 */
package com.milafen.plankton.ads.providers.admob

import com.milafen.plankton.ads.AdAnalyticsHandler
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdImpressionData
import com.milafen.plankton.ads.data.AdRevenueData
import com.milafen.plankton.analytics.providers.AppsFlyerAnalytics
import com.milafen.plankton.analytics.providers.tenjin.TenjinAnalytics
import com.milafen.plankton.analytics.providers.tenjin.data.TenjinRevenueEvent
import com.milafen.plankton.internal.helper.Logger
import com.milafen.plankton.internal.unity.UnityBridge
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import util.AdUtils
import javax.inject.Inject

/**
 * Having no scope annotation, each injection point gets a new instance, so the provider's three
 * listeners keep separate format, unit and placement state.
 */
class AdMobRevenueListener @Inject constructor(
    private val analyticsHandler: AdAnalyticsHandler,
    private val appsFlyerAnalytics: AppsFlyerAnalytics,
    private val tenjinAnalytics: TenjinAnalytics
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        Logger.log(
            TAG,
            "onPaidEventListener, " +
                "Currency code: ${adValue.currencyCode}, " +
                "Value micros: ${adValue.valueMicros}, " +
                "Precision Type: ${precisionNames[adValue.precisionType]}",
        )
        // Tenjin receives the raw micros and the numeric precision type, not its name.
        tenjinAnalytics.trackRevenueEvent(
            TenjinRevenueEvent(
                adValue.precisionType,
                adUnitId,
                adValue.currencyCode,
                adSource,
                placement,
                adValue.valueMicros
            )
        )
        // The analytics handler and AppsFlyer are reached through trackRevenueEvents, which
        // converts micros to units.
        trackRevenueEvents(adValue)
        // Unity gets the full unit path rather than the derived source, plus the Mobile Ads SDK
        // version string.
        UnityBridge.Events.trackImpression(
            AdImpressionData(
                adUnitId,
                AdUtils.formatName(adFormat),
                adValue.currencyCode,
                adValue.precisionType,
                adUnitPath,
                adValue.valueMicros,
                placement,
                MobileAds.getVersion().toString()
            )
        )
    }

    /**
     * Events are labeled with AdFormat.UNKNOWN until this is assigned.
     */
    var adFormat: AdFormat = AdFormat.UNKNOWN

    /**
     * Empty until assigned; it is sent as-is to Tenjin, AppsFlyer and Unity.
     */
    var adUnitId: String = ""

    private var placement: String = UNKNOWN_VALUE

    private var adUnitPath: String = ""

    private var adSource: String = UNKNOWN_VALUE

    /**
     * Maps the SDK precision constants to the names used in logs and analytics payloads; a type
     * outside these four has no entry.
     */
    private val precisionNames = mapOf(
        AdValue.PRECISION_UNKNOWN to "undefined",
        AdValue.PRECISION_ESTIMATED to "estimated",
        AdValue.PRECISION_PUBLISHER_PROVIDED to "publisher_defined",
        AdValue.PRECISION_PRECISE to "exact",
    )

    // The ad source is the second-to-last dot-separated part of the path
    fun setAdUnitPath(path: String?) {
        // For example, "a.b.source.Adapter" gives "source". A path with no dot gives the whole
        // path, because takeLast(2) returns one element. An empty path gives "", and null gives
        // Unknown.
        adSource = path?.split(".")?.takeLast(2)?.firstOrNull() ?: UNKNOWN_VALUE
        // Null is stored as an empty string, not as Unknown as the source is.
        adUnitPath = path ?: ""
    }

    fun setPlacement(value: String?) {
        // Null becomes Unknown, the same default the field starts with.
        placement = value ?: UNKNOWN_VALUE
    }

    fun reportPaidRevenue(value: AdValue) {
        // Revenue is in whole units; for example, 2_500 micros becomes 0.0025.
        appsFlyerAnalytics.trackRevenue(
            AdRevenueData(
                adUnitId = adUnitId,
                adFormat = AdUtils.formatName(adFormat),
                adSource = adSource,
                adNetwork = "Google AdMob",
                revenue = microsToUnits(value.valueMicros),
                currency = value.currencyCode,
                precision = precisionNames[value.precisionType]!!
            )
        )
    }

    fun trackRevenueEvents(value: AdValue) {
        // Sends a flat map with source, format name, currency, unit value and precision name. It
        // carries no ad unit ID or placement.
        analyticsHandler.logEvent(
            mutableMapOf(
                "ad_source" to adSource,
                "ad_format" to AdUtils.formatName(adFormat),
                "currency" to value.currencyCode,
                "value" to microsToUnits(value.valueMicros),
                "precision" to precisionNames[value.precisionType]!!,
            )
        )
        // AppsFlyer reporting follows the analytics event, so it runs only if logEvent returns
        // normally.
        reportPaidRevenue(value)
    }

    /**
     * Dividing by a Double constant keeps fractions: 1_234_567 micros gives 1.234567.
     */
    fun microsToUnits(valueMicros: Long): Double = valueMicros / MICROS_PER_UNIT

    companion object {

        const val TAG = "AdMobRevenueListener"

        const val UNKNOWN_VALUE = "Unknown"

        const val MICROS_PER_UNIT = 1_000_000.0
    }
}
