/*
 * Singleton ad provider that builds LevelPlay adapters for each ad format the config assigns to
 * "levelplay", then starts the LevelPlay SDK. initialize creates each of the banner, interstitial
 * and rewarded adapters only when that format's unit id is non-empty and its network is
 * "levelplay". It then enables test-suite metadata, reads the app key and calls startInit, which
 * runs onComplete once the SDK reports success. The getters return whichever adapters initialize
 * created; the rest stay null.
 */
package com.milafen.plankton.ads.providers.levelplay

import com.milafen.plankton.ads.providers.AdProvider
import com.milafen.plankton.ads.providers.levelplay.banner.LevelPlayBannerAdapter
import com.milafen.plankton.ads.providers.levelplay.interstitial.LevelPlayInterstitialAdapter
import com.milafen.plankton.ads.providers.levelplay.rewarded.LevelPlayRewardedAdapter
import com.milafen.plankton.ads.types.BannerProvider
import com.milafen.plankton.ads.types.InterstitialAd
import com.milafen.plankton.ads.types.RewardedAd
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.data.AdConfig
import com.milafen.plankton.internal.helper.Logger
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import util.ActivityHolder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LevelPlayMediationProvider @Inject constructor(): AdProvider {
    internal var interstitialAdapter: LevelPlayInterstitialAdapter? = null
    internal var bannerAdapter: LevelPlayBannerAdapter? = null
    internal var rewardedAdapter: LevelPlayRewardedAdapter? = null
    companion object {
        const val TAG = "LevelPlayMediationProvider"
        const val APP_KEY_PROPERTY = "com.milafen.LevelPlayAppKey"
    }

    override fun initialize(config: AdConfig?, onComplete: () -> Unit) {
        // With a null config each network check compares null to "levelplay" and fails, so no
        // adapter is built; the !! calls run only after both checks passed, so config and the id
        // are non-null there.
        if (config?.bannerAdUnitId.isNullOrEmpty() == false && config?.bannerNetwork == "levelplay") {
            bannerAdapter = LevelPlayBannerAdapter(config!!.bannerAdUnitId!!)
        }
        if (config?.interstitialAdUnitId.isNullOrEmpty() == false && config?.interstitialNetwork == "levelplay") {
            interstitialAdapter = LevelPlayInterstitialAdapter(config!!.interstitialAdUnitId!!)
        }
        if (config?.rewardedAdUnitId.isNullOrEmpty() == false && config?.rewardedNetwork == "levelplay") {
            rewardedAdapter = LevelPlayRewardedAdapter(config!!.rewardedAdUnitId!!)
        }
        // Enables the LevelPlay test suite
        IronSource.setMetaData("is_test_suite", "enable")
        val appKey = getAppKey()
        // Without an app key initialization stops here and onComplete is never called, but any
        // adapters created above are still returned by the getters.
        if (null == appKey) {
            return
        }
        val initRequest = LevelPlayInitRequest.Builder(appKey).build()
        startInit(initRequest, onComplete)
    }

    fun startInit(initRequest: LevelPlayInitRequest, onComplete: () -> Unit) {
        Logger.info(TAG, "Initializing LevelPlay mediation...")
        LevelPlay.init(
            PlanktonApplication.getApplication(),
            initRequest,
            object : LevelPlayInitListener {
                override fun onInitFailed(error: LevelPlayInitError) {
                    Logger.info(TAG, "Failed to init LevelPlay mediation. Error: ${error.errorCode}, ${error.errorMessage}")
                    // Calls startInit again at once with the same request and callback, so init
                    // attempts repeat until one succeeds and onComplete fires only then.
                    startInit(initRequest, onComplete)
                }

                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    Logger.info(TAG, "Successfully init LevelPlay mediation. AdQuality enabled=${configuration.isAdQualityEnabled}")
                    onComplete()
                }
            }
        )
    }

    override fun getInterstitialAd(): InterstitialAd? {
        return interstitialAdapter
    }

    override fun getBannerAd(): BannerProvider? {
        return bannerAdapter
    }

    override fun getRewardedAd(): RewardedAd? {
        return rewardedAdapter
    }

    /**
     * Returns null and logs an error when ActivityHolder.getProperty throws; otherwise whatever
     * getProperty returns is passed through unchanged.
     */
    fun getAppKey(): String? {
        var appKey: String? = null
        try {
            appKey = ActivityHolder.getProperty(APP_KEY_PROPERTY)
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to initialize LevelPlay mediation! App Key not found.")
        }
        return appKey
    }
}
