/*
 * One revenue report; AppsFlyerAnalytics maps each field to an AppsFlyer ad-revenue parameter.
 */
package com.milafen.plankton.ads.data

data class AdRevenueData(
    val adUnitId: String,
    val adFormat: String,
    val adSource: String,
    val adNetwork: String,
    val revenue: Double,
    val currency: String,
    val precision: String
)
