// Stand-in for Google Mobile Ads' rewarded ad (no ad service here).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds

/**
 * show rewards at once, between the impression and the dismissal, and nothing is displayed.
 */
class RewardedAd : FullScreenAd() {
    fun show(activity: Activity, listener: () -> Unit) = present(listener)

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            MobileAds.load(adUnitId, RewardedAd(), callback)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
