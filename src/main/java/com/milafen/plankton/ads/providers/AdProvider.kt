/*
 * A mediation network's entry point: initialize calls onComplete when done, and each getter gives
 * null for a format not configured for this network.
 */
package com.milafen.plankton.ads.providers

import com.milafen.plankton.ads.types.BannerProvider
import com.milafen.plankton.ads.types.InterstitialAd
import com.milafen.plankton.ads.types.RewardedAd
import com.milafen.plankton.internal.data.AdConfig

interface AdProvider {
    fun initialize(config: AdConfig?, onComplete: () -> Unit)

    fun getBannerAd(): BannerProvider?

    fun getInterstitialAd(): InterstitialAd?

    fun getRewardedAd(): RewardedAd?
}
