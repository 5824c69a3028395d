// Stand-in for Google Mobile Ads' interstitial (no ad service here).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds

/**
 * show reports the impression and then the dismissal at once, and nothing is displayed.
 */
class InterstitialAd : FullScreenAd() {
    fun show(activity: Activity) = present {}

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            MobileAds.load(adUnitId, InterstitialAd(), callback)
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
