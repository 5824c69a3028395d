/*
 * Gives the tests and the example one resumed Robolectric activity and a RuntimeInfoManager shared
 * by AnalyticsHelper and both trackers. It also gives factories for the AdMob and LevelPlay
 * providers. Every ad callback is appended to events as a short text, so a test compares one
 * joined string instead of separate flags. completed counts the provider initializations that
 * called back.
 */
package com.milafen.plankton

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.milafen.plankton.ads.AdAnalyticsHandler
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.providers.admob.AdMobMediationProvider
import com.milafen.plankton.ads.providers.admob.AdMobRevenueListener
import com.milafen.plankton.ads.providers.levelplay.LevelPlayMediationProvider
import com.milafen.plankton.ads.types.AdLifecycle
import com.milafen.plankton.analytics.AnalyticsHelper
import com.milafen.plankton.analytics.providers.AppsFlyerAnalytics
import com.milafen.plankton.analytics.providers.tenjin.TenjinAnalytics
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.data.AdConfig
import com.milafen.plankton.internal.manager.RuntimeInfoManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// The embedding game's part in the tests and the example, with its ad listener.
open class EmbeddingGame : AdEventListener {
    val events = mutableListOf<String>()
    /**
     * Built and taken through setup first, so ActivityHolder already holds it as the current
     * activity when ads show.
     */
    val activity = Robolectric.buildActivity(Activity::class.java).setup()
    val app = PlanktonApplication.getApplication()
    /**
     * Constructing it adds one to the stored session count.
     */
    val runtimeInfoManager = RuntimeInfoManager()
    val helper = AnalyticsHelper(runtimeInfoManager)
    val appsFlyer = AppsFlyerAnalytics(runtimeInfoManager)
    val tenjin = TenjinAnalytics(runtimeInfoManager)
    var completed = 0

    /**
     * Makes a fresh listener on each call, because each adapter writes its own format and unit id
     * into it.
     */
    fun revenueListener() =
        AdMobRevenueListener(AdAnalyticsHandler(FirebaseAnalytics.getInstance(app), helper), appsFlyer, tenjin)

    fun adMob(config: AdConfig?) = AdMobMediationProvider(app, revenueListener(), revenueListener(), revenueListener())
        .apply { initialize(config) { completed++ } }

    // The embedding app's manifest holds the LevelPlay app key in the application's meta-data.
    fun levelPlay(appKey: String?, config: AdConfig): LevelPlayMediationProvider {
        // A null appKey stores null, so reading the property back gives null.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString(LevelPlayMediationProvider.APP_KEY_PROPERTY, appKey) }
        return LevelPlayMediationProvider().apply { initialize(config) { completed++ } }
    }

    // Loads each ad and shows it twice; gives every listener call so far.
    fun play(vararg ads: AdLifecycle?): String {
        // Throws on a null ad, such as a format the provider was not configured for.
        for (ad in ads) {
            ad!!.listener = this
            ad.load()
            // The tests expect the second show of the same load to fail.
            ad.show("end")
            ad.show("end")
        }
        // Joined with ", ", the form the tests' expected strings use.
        return events.joinToString()
    }

    override fun onAdLoaded() { events += "loaded" }

    override fun onAdLoadFailed(code: Int, message: String) { events += "load failed $code" }

    override fun onAdShowFailed(code: Int, message: String) { events += "show failed $code" }

    override fun onAdClosed() { events += "closed" }

    override fun onAdClicked() { events += "clicked" }

    override fun onAdImpression(network: String) { events += "impression $network" }

    override fun onRewardEarned() { events += "reward" }

    override fun notifyLoaded(network: String) { events += "notify loaded $network" }
}
