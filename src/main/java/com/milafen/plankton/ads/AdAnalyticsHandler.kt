/*
 * Logs each ad revenue report to Firebase Analytics as one ad_impression event, with the parameter
 * map turned into a Bundle by AnalyticsHelper.
 */
package com.milafen.plankton.ads

import com.google.firebase.analytics.FirebaseAnalytics
import com.milafen.plankton.analytics.AnalyticsHelper
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdAnalyticsHandler @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val analyticsHelper: AnalyticsHelper
) {
    fun logEvent(params: Map<String, Serializable>) {
        firebaseAnalytics.logEvent(AD_REVENUE_EVENT, analyticsHelper.toBundle(params))
    }

    companion object {
        const val AD_REVENUE_EVENT = "ad_impression"
    }
}
