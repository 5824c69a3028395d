/*
 * Robolectric tests of the ad providers, revenue routing, activity forwarding and tracker checks,
 * all driven through EmbeddingGame. JUnit makes a new instance for each test, so adMob and
 * levelPlay are rebuilt each time and events starts empty. Expected event sequences are written as
 * joined strings, so a mismatch shows the whole sequence at once.
 */
package com.milafen.plankton

import android.app.Activity
import android.view.Gravity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.providers.AdProvider
import com.milafen.plankton.ads.providers.tapsellplus.interstitial.TapsellPlusInterstitialAd
import com.milafen.plankton.ads.providers.tapsellplus.rewarded.TapsellPlusRewardedAd
import com.milafen.plankton.analytics.AnalyticsHelper
import com.milafen.plankton.analytics.TrackerProvider
import com.milafen.plankton.analytics.providers.AppsFlyerAnalytics
import com.milafen.plankton.internal.aspect.InterceptAspect
import com.milafen.plankton.internal.data.AdConfig
import com.milafen.plankton.internal.data.TrackerConfig
import com.milafen.plankton.internal.data.TrackerRegistry
import com.milafen.plankton.internal.manager.RuntimeInfoManager
import com.tenjin.android.TenjinSDK
import com.unity3d.mediation.LevelPlay
import com.unity3d.player.UnityPlayer
import ir.tapsell.mediation.Tapsell
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LibraryTest : EmbeddingGame() {
    /**
     * An interstitial network of null and a rewarded network of "" both still count as AdMob, so
     * all three adapters exist; "d1, d2" becomes the test device ids d1 and d2.
     */
    private val adMob = adMob(AdConfig("b1", "admob", "i1", null, "r1", "", mapOf("admobTestDeviceIds" to "d1, d2")))
    /**
     * Without an app key the adapters are still made, but initialization never calls back.
     */
    private val levelPlay = levelPlay(null, AdConfig("b2", "levelplay", "i2", "levelplay", "r2", "levelplay"))

    private fun made(provider: AdProvider) = listOf(provider.getBannerAd(), provider.getInterstitialAd(), provider.getRewardedAd()).map { it != null }

    @Test
    fun adMobInitializeMakesAdaptersForAdMobUnits() {
        // Reset because the field initializers already counted their completions.
        completed = 0
        val made = listOf(adMob, adMob(AdConfig("b", "levelplay", "i", "admob")), adMob(null)).map { made(it) }
        // The second config gives only an interstitial: its banner belongs to LevelPlay and it has
        // no rewarded id. A null config gives nothing. Both new providers still complete, hence 2.
        assertEquals("[[true, true, true], [false, true, false], [false, false, false]] 2", "$made $completed")
        // Neither later config carries test device ids, and the ids from the field's config
        // remain.
        assertEquals(listOf("d1", "d2"), MobileAds.getRequestConfiguration().testDeviceIds)
    }

    @Test
    fun bannersShowAtTheirPositionAndAreDestroyed() {
        // Set on the banner the loop gets back from getBannerAd; the LevelPlay banner keeps bottom
        // gravity.
        adMob.getBannerAd()!!.setPosition(AdPosition.TOP)
        for ((banner, gravity) in listOf(adMob.getBannerAd()!! to Gravity.TOP, levelPlay.getBannerAd()!! to Gravity.BOTTOM)) {
            play(banner)
            val layout = banner.getLayout()!!
            assertEquals(activity.get().findViewById(android.R.id.content), layout.parent)
            // One child, the ad view, centred horizontally at the chosen edge.
            assertEquals(listOf(1, Gravity.CENTER_HORIZONTAL or gravity), listOf(layout.childCount, layout.gravity))
            banner.destroyAd()
            // Holds right away because runOnUiThread runs the action at once on the main thread.
            assertEquals(0, layout.childCount)
        }
        // Only the AdMob banner reports an impression; the LevelPlay banner reports loaded and
        // then notify loaded.
        assertEquals("loaded, impression AdMobMediation, loaded, notify loaded LevelPlay", events.joinToString())
    }

    @Test
    fun interstitialAndRewardedAdsShowOnceWhenLoaded() {
        val adMobShown = "loaded, impression AdMobMediation"
        // For each AdMob ad: loaded, impression, closed, and then the second show fails with -1.
        // The rewarded ad adds reward before closed.
        val adMobEvents = "$adMobShown, closed, show failed -1, $adMobShown, reward, closed, show failed -1"
        assertEquals(adMobEvents, play(adMob.getInterstitialAd(), adMob.getRewardedAd()))
        val shown = "loaded, notify loaded LevelPlay, impression LevelPlay"
        // LevelPlay ads follow the same shape, with notify loaded after loaded and 509 for the
        // failed second show; this local events hides the field.
        val events = "$adMobEvents, $shown, closed, show failed 509, $shown, reward, closed, show failed 509"
        assertEquals(events, play(levelPlay.getInterstitialAd(), levelPlay.getRewardedAd()))
    }

    @Test
    fun loadErrorsDisableAdMobOnInternalOrNetworkErrorsAndLevelPlayOn520() {
        val adMobAd = adMob.getInterstitialAd()!!
        // Each step sets the next load error, plays, and then reads isEnabled. AdMob's
        // internal-error code 0 and network-error code 2 leave the ad disabled; code 1 leaves it
        // enabled.
        val enabled = listOf(0, 2, 1).map { MobileAds.nextLoadErrorCode = it; play(adMobAd); adMobAd.isEnabled() }
        val banner = levelPlay.getBannerAd()!!
        // For the LevelPlay banner, 520 makes it unavailable, 521 does not, and null lets the load
        // succeed.
        val available = listOf(520, 521, null).map { LevelPlay.nextLoadErrorCode = it; play(banner); banner.isAvailable() }
        assertEquals("[false, false, true] [false, true, true]", "$enabled $available")
        // The null step loaded, so only five load failures appear, in this order.
        assertEquals(listOf(0, 2, 1, 520, 521), events.filter { "load failed" in it }.map { it.substringAfterLast(' ').toInt() })
    }

    @Test
    fun paidEventReachesAllFourReceivers() {
        // Gives Tenjin a key so its impression is sent.
        runtimeInfoManager.trackerRegistry = TrackerRegistry(mapOf("Tenjin" to TrackerConfig("key")))
        // Playing first loads both ads and leaves placement "end" on their revenue listeners.
        play(adMob.getInterstitialAd(), adMob.getRewardedAd())
        // 1,500,000 micros becomes 1.5 in Firebase and AppsFlyer, while Tenjin and Unity keep the
        // micros.
        MobileAds.firePaidEvent("i1", AdValue(AdValue.PRECISION_PRECISE, "USD", 1_500_000))
        val analytics = FirebaseAnalytics.getInstance(app).events.last().second!!
        // Joined into one text so each expected fragment can be found in any receiver's output;
        // the text also serves as the failure message.
        val received = listOf(
            TenjinSDK.getInstance(app, "key").adImpressions.last(),
            listOf("ad_format", "ad_source", "value").map { analytics.get(it) },
            ShadowLog.getLogsForTag(AppsFlyerAnalytics.TAG).last().msg,
            UnityPlayer.messages.last().third
        ).joinToString("\n")
        // The ad source admob comes from the adapter path, and PRECISION_PRECISE shows as
        // precisionType 3.
        for (part in listOf(
            """"ad_unit_id":"i1","currency_code":"USD","ad_source":"admob","placement":"end","value_micros":1500000""",
            "[interstitial, admob, 1.5]",
            "af_revenue=1.5, af_currency=USD, af_adrev_ad_type=interstitial, af_adrev_network_name=Google AdMob, af_adrev_mediated_network_name=admob",
            """"adFormat":"interstitial","currency":"USD","precisionType":3,"adUnitPath":"com.google.ads.mediation.admob.AdMobAdapter","valueMicros":1500000,"placement":"end""""
        )) assertTrue(received, part in received)
    }

    @Test
    fun adSourceComesFromThePathAndPrecisionIsNamed() {
        val revenue = revenueListener()
        // The source is the segment before the last dot: "x.y.z" gives y, and a path with no dot
        // is used whole.
        for ((path, source) in listOf("x.y.z" to "y", "nodots" to "nodots")) {
            revenue.setAdUnitPath(path)
            // AdValue precision types 0 to 3 map to these names by index; each paid event is 1
            // micro in EUR.
            for ((type, precision) in listOf("undefined", "estimated", "publisher_defined", "exact").withIndex()) {
                revenue.onPaidEvent(AdValue(type, "EUR", 1))
                val params = FirebaseAnalytics.getInstance(app).events.last().second!!
                assertEquals("$source $precision", "${params.get("ad_source")} ${params.get("precision")}")
            }
        }
    }

    @Test
    fun levelPlayInitializeRetriesAndCompletesOnceOnlyWithAnAppKey() {
        completed = 0
        // Makes the first LevelPlay init fail once; the single expected completion shows that the
        // keyed provider tried again and finished.
        LevelPlay.nextInitErrorCode = 1
        // The keyed provider's config names LevelPlay only for the banner, giving [true, false,
        // false]. The field provider has every format on LevelPlay and gives three trues.
        val made = made(levelPlay("app-key", AdConfig("b", "levelplay", "i", null, "r", "admob"))) + made(levelPlay)
        // Only the keyed provider completes, and IronSource's is_test_suite meta-data reads
        // enable.
        assertEquals("[true, false, false, true, true, true] 1 enable", "$made $completed ${IronSource.metaData["is_test_suite"]}")
    }

    @Test
    fun activityResumeAndPauseReachIronSourceThroughTheAspect() {
        // Cleared because the resume during setup was already recorded.
        IronSource.activityEvents.clear()
        // Both calls pass through ActivityHolder to LevelPlayAspect, whose @Intercept check writes
        // the log line asserted next.
        activity.pause().resume()
        assertEquals(listOf("pause Activity", "resume Activity"), IronSource.activityEvents)
        assertEquals("onResume: LevelPlay SDK present: true", ShadowLog.getLogsForTag(InterceptAspect.TAG).last().msg)
    }

    @Test
    fun tapsellAdsShowOnceAndRewardOnlyWhenCompleted() {
        val shown = "loaded, impression TapsellPlusMediation"
        // Tapsell's second show fails with 3, and a completed rewarded view adds reward.
        val events = "$shown, closed, show failed 3, $shown, reward, closed, show failed 3"
        assertEquals(events, play(TapsellPlusInterstitialAd("zone-i"), TapsellPlusRewardedAd("zone-r")))
        // A skipped view closes without a reward.
        Tapsell.nextCompletionState = AdShowCompletionState.SKIPPED
        assertEquals("$events, $shown, closed, show failed 3", play(TapsellPlusRewardedAd("zone-r")))
    }

    @Test
    fun tapsellFailuresReportTheirCodes() {
        for (ad in listOf(TapsellPlusInterstitialAd("zone-i"), TapsellPlusRewardedAd("zone-r"))) {
            // A failed request gives load failed 1, after which both shows fail with 3.
            Tapsell.failNextRequest = true
            play(ad)
            // This load succeeds; the first show fails with 2 and the second with 3.
            Tapsell.nextShowError = "no fill"
            play(ad)
        }
        val codes = "load failed 1, show failed 3, show failed 3, loaded, show failed 2, show failed 3"
        assertEquals("$codes, $codes", events.joinToString())
    }

    @Test
    fun trackerChecks() {
        runtimeInfoManager.trackerRegistry = TrackerRegistry(mapOf("Tenjin" to TrackerConfig("key")))
        // AppsFlyer's class loads, but without a registry entry it is neither ready nor a tracker.
        val checks = listOf(helper.hasTrackerDependencies(appsFlyer), helper.isProviderReady(appsFlyer), helper.hasTracker("AppsFlyer"))
        assertEquals("[true, false, false] true TrackerConfig(key=key)", "$checks ${helper.isProviderReady(tenjin)} ${helper.getTracker("Tenjin")}")
    }

    @Test
    fun aMissingDependencyOrRegistryEntryMakesNoTracker() {
        val provider = object : TrackerProvider {
            override val name = "Missing"

            override fun dependencies() = listOf("com.appsflyer.AppsFlyerLib", "com.example.Missing")

            // Throws so the test fails if readiness is asked after a failed dependency check.
            override fun isReady(): Boolean = throw AssertionError("isReady asked")
        }
        assertEquals(false, helper.isProviderReady(provider))
        // A null registry, a null map and an empty map each give no tracker.
        for (registry in listOf(null, TrackerRegistry(null), TrackerRegistry(emptyMap()))) {
            runtimeInfoManager.trackerRegistry = registry
            assertEquals("null false", "${helper.getTracker("Tenjin")} ${helper.hasTracker("Tenjin")}")
        }
    }

    @Test
    fun firstOpenIsLoggedInTheFirstSessionOnly() {
        val analytics = FirebaseAnalytics.getInstance(app)
        analytics.events.clear()
        // The field's RuntimeInfoManager is the first one in this fresh test, so session 1 logs
        // the first-session event.
        helper.logFirstOpen(analytics)
        // A second manager counts session 2, so nothing more is logged.
        AnalyticsHelper(RuntimeInfoManager()).logFirstOpen(analytics)
        assertEquals(listOf("plankton_first_session_1"), analytics.events.map { it.first })
        // The first-open timestamp must be in milliseconds and fall within the last minute.
        assertEquals(true, analytics.userProperties[AnalyticsHelper.FIRST_OPEN_TS_KEY]!!.toLong() > System.currentTimeMillis() - 60_000)
    }
}
