/*
 * One ad impression for Tenjin; TenjinAnalytics copies each field into its JSON.
 */
package com.milafen.plankton.analytics.providers.tenjin.data

data class TenjinRevenueEvent(
    val precisionType: Int,
    val adUnitId: String,
    val currency: String,
    val adSource: String,
    val placement: String,
    val valueMicros: Long
)
