/*
 * Ad formats; AdUtils.formatName lowercases them, so INTERSTITIAL becomes "interstitial".
 */
package com.milafen.plankton.ads.data

enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    UNKNOWN
}
