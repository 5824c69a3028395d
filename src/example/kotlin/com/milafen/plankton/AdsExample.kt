/*
 * Walks the whole library once, as an embedding game would, and prints what each part produced
 * instead of asserting it. It registers a Tenjin key, initializes the AdMob and LevelPlay
 * providers, and plays every configured ad plus two Tapsell ads. It then fires one AdMob paid
 * event and prints what each revenue receiver got. Last, it prints tracker readiness and the
 * first-open log.
 */
package com.milafen.plankton

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.milafen.plankton.ads.providers.tapsellplus.interstitial.TapsellPlusInterstitialAd
import com.milafen.plankton.ads.providers.tapsellplus.rewarded.TapsellPlusRewardedAd
import com.milafen.plankton.analytics.providers.AppsFlyerAnalytics
import com.milafen.plankton.internal.data.AdConfig
import com.milafen.plankton.internal.data.TrackerConfig
import com.milafen.plankton.internal.data.TrackerRegistry
import com.tenjin.android.TenjinSDK
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// The embedding game's part, under Robolectric: mvn test -Dtest=AdsExample
@RunWith(RobolectricTestRunner::class)
class AdsExample : EmbeddingGame() {
    @Test
    fun run() {
        // Only Tenjin gets a key, so the readiness print later shows AppsFlyer not ready and
        // Tenjin ready.
        runtimeInfoManager.trackerRegistry = TrackerRegistry(mapOf("Tenjin" to TrackerConfig("tenjin-key")))
        // AdMob takes units whose network is "admob", empty or null, so all three units here get
        // adapters; the extras give the test device id.
        val adMob = adMob(AdConfig("am-b", "", "am-i", "admob", "am-r", null, mapOf("admobTestDeviceIds" to "dev-1")))
        // With an app key in the meta-data, LevelPlay initialization calls back, so completed
        // reaches 2.
        val levelPlay = levelPlay("levelplay-key", AdConfig("lp-b", "levelplay", "lp-i", "levelplay", "lp-r", "levelplay"))
        println("Initialised: $completed of 2, test devices ${MobileAds.getRequestConfiguration().testDeviceIds}, IronSource ${IronSource.metaData}")
        val ads = listOf(adMob, levelPlay).flatMap { listOf(it.getBannerAd(), it.getInterstitialAd(), it.getRewardedAd()) }
        for (ad in ads + TapsellPlusInterstitialAd("ts-i") + TapsellPlusRewardedAd("ts-r")) {
            // Cleared for each ad, so each printed line holds only that ad's events.
            events.clear()
            println("${ad!!.javaClass.simpleName} loaded, shown twice: ${play(ad)}")
        }

        // Loads the interstitial again so unit am-i has a loaded ad when the paid event fires; the
        // placement stays "end" from the last show.
        adMob.getInterstitialAd()!!.load()
        // 1,500,000 micros is 1.5 USD, the revenue the receivers print.
        MobileAds.firePaidEvent("am-i", AdValue(AdValue.PRECISION_PRECISE, "USD", 1_500_000))
        val analytics = FirebaseAnalytics.getInstance(app)
        println("Paid event of 1,500,000 micros on the AdMob interstitial reached")
        println("  Tenjin: ${TenjinSDK.getInstance(app, "tenjin-key").adImpressions.last()}")
        // Copies the Bundle into a map so its parameters print readably.
        println("  analytics: ${analytics.events.last().let { (name, params) -> name to params!!.keySet().associateWith { params.get(it) } }}")
        // AppsFlyer's result is only written to the log under its tag, so it is read back from
        // there.
        println("  AppsFlyer: ${ShadowLog.getLogsForTag(AppsFlyerAnalytics.TAG).last().msg}")
        println("  Unity: ${UnityPlayer.messages.last()}")

        println("Ready: ${listOf(appsFlyer, tenjin).associate { it.name to helper.isProviderReady(it) }}, Tenjin ${helper.getTracker("Tenjin")}")
        helper.logFirstOpen(analytics)
        // Pausing passes through ActivityHolder to IronSource, which records the event printed
        // next.
        activity.pause()
        println("First open: ${analytics.events.last().first}, ${analytics.userProperties}; IronSource got ${IronSource.activityEvents}")
    }
}
