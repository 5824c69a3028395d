/*
 * Creates AdMob banner, interstitial and rewarded adapters from an AdConfig, exposes them as this
 * AdProvider's ad sources, and starts the Mobile Ads SDK. Until initialize runs, every getter
 * returns null. A format whose unit ID is missing or assigned to another network also stays null
 * afterwards. Test device IDs from the config extras are applied through a RequestConfiguration
 * before MobileAds.initialize is called. onComplete is invoked from the SDK's initialization
 * callback. Each adapter gets its own injected revenue listener.
 */
package com.milafen.plankton.ads.providers.admob

import android.content.Context
import com.milafen.plankton.ads.providers.AdProvider
import com.milafen.plankton.ads.providers.admob.banner.BannerAdapter
import com.milafen.plankton.ads.providers.admob.interstitial.InterstitialAdapter
import com.milafen.plankton.ads.providers.admob.rewarded.RewardedAdapter
import com.milafen.plankton.ads.types.BannerProvider
import com.milafen.plankton.ads.types.InterstitialAd
import com.milafen.plankton.ads.types.RewardedAd
import com.milafen.plankton.internal.data.AdConfig
import com.milafen.plankton.internal.helper.Logger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import util.AdUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt keeps a single instance, so the adapters set by initialize are the ones every injected
 * caller sees.
 */
@Singleton
class AdMobMediationProvider @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val bannerRevenueListener: AdMobRevenueListener,
    private val interstitialRevenueListener: AdMobRevenueListener,
    private val rewardedRevenueListener: AdMobRevenueListener,
) : AdProvider {

    /**
     * Null until initialize creates it. If initialize runs again and this format no longer
     * qualifies, the previous adapter is kept rather than cleared.
     */
    private var bannerAdapter: BannerAdapter? = null
    private var interstitialAdapter: InterstitialAdapter? = null
    private var rewardedAdapter: RewardedAdapter? = null

    /**
     * Returns the concrete adapter type; getBannerAd returns the same object typed as
     * BannerProvider.
     */
    fun getBannerAdapter() = bannerAdapter

    fun getInterstitialAdapter() = interstitialAdapter

    fun getRewardedAdapter() = rewardedAdapter

    override fun getBannerAd(): BannerProvider? = bannerAdapter

    override fun getInterstitialAd(): InterstitialAd? = interstitialAdapter

    override fun getRewardedAd(): RewardedAd? = rewardedAdapter

    override fun initialize(config: AdConfig?, onComplete: () -> Unit) {
        // A null config skips adapter creation and test setup, but the SDK is still initialized,
        // so onComplete still runs.
        config?.let { adConfig ->
            // An adapter is created when its ad unit is set and no other network is chosen for it
            if (!adConfig.bannerAdUnitId.isNullOrEmpty() && (adConfig.bannerNetwork == "admob" || adConfig.bannerNetwork.isNullOrEmpty())) {
                // For example, a unit ID with bannerNetwork null, empty or "admob" reaches here.
                // "ADMOB" does not, because the comparison is case-sensitive.
                bannerAdapter = BannerAdapter(adConfig.bannerAdUnitId!!, bannerRevenueListener)
            }
            if (!adConfig.interstitialAdUnitId.isNullOrEmpty() && (adConfig.interstitialNetwork == "admob" || adConfig.interstitialNetwork.isNullOrEmpty())) {
                interstitialAdapter = InterstitialAdapter(adConfig.interstitialAdUnitId!!, interstitialRevenueListener)
            }
            if (!adConfig.rewardedAdUnitId.isNullOrEmpty() && (adConfig.rewardedNetwork == "admob" || adConfig.rewardedNetwork.isNullOrEmpty())) {
                rewardedAdapter = RewardedAdapter(adConfig.rewardedAdUnitId!!, rewardedRevenueListener)
            }
            // Test devices are configured before MobileAds.initialize below, so the configuration
            // is in place when the SDK starts.
            if (hasTestDeviceIds(adConfig)) {
                configureTestDevices(adConfig)
            }
        }
        Logger.log(LOG_TAG, "Initializing AdMob mediation...")
        // onComplete fires from the SDK's initialization-complete callback, not when this method
        // returns.
        MobileAds.initialize(applicationContext) { onComplete() }
    }

    fun configureTestDevices(config: AdConfig?) {
        // ids is null when the config, its extras or the key is absent.
        val ids = config?.extras
            ?.get(TEST_DEVICE_IDS_KEY)
            ?.let { AdUtils.splitToList(it, ',') }
        // initialize calls this only after hasTestDeviceIds has passed; a direct caller with no
        // value for the key lands in the else branch.
        if (ids != null) {
            Logger.log(LOG_TAG, "Enabling test mode for AdMob mediation... test device IDs: $ids")
            val configuration = RequestConfiguration
                .Builder()
                .setTestDeviceIds(ids)
                .build()
            // Sets the SDK-wide request configuration, which applies to later ad requests from
            // every adapter.
            MobileAds.setRequestConfiguration(configuration)
        } else {
            Logger.log(LOG_TAG, "Failed to enable AdMob test mode. No test device IDs were found!")
        }
    }

    fun hasTestDeviceIds(config: AdConfig?): Boolean {
        val ids = config?.extras?.get(TEST_DEVICE_IDS_KEY)
        // Both null and the empty string count as having no test device IDs.
        return !ids.isNullOrEmpty()
    }

    companion object {
        const val LOG_TAG = "AdMobMediationProvider"
        /**
         * Extras key read by both hasTestDeviceIds and configureTestDevices.
         */
        const val TEST_DEVICE_IDS_KEY = "admobTestDeviceIds"
    }
}
