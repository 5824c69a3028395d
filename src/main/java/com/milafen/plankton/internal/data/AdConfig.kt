/*
 * Ad unit ids and network names for each format, plus extras such as admobTestDeviceIds
 * (comma-separated in the tests); every field defaults to null.
 */
package com.milafen.plankton.internal.data

data class AdConfig(
    val bannerAdUnitId: String? = null,
    val bannerNetwork: String? = null,
    val interstitialAdUnitId: String? = null,
    val interstitialNetwork: String? = null,
    val rewardedAdUnitId: String? = null,
    val rewardedNetwork: String? = null,
    val extras: Map<String, String>? = null
)
