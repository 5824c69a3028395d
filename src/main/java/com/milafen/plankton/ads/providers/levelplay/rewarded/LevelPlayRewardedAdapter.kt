/*
 * Wraps one LevelPlay rewarded ad and registers itself as its listener at construction, so
 * listener must be set before load. show passes the placement through and needs a resumed
 * activity.
 */
package com.milafen.plankton.ads.providers.levelplay.rewarded

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.levelplay.BaseLevelPlayAdapter
import com.milafen.plankton.ads.types.RewardedAd
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import util.ActivityHolder

class LevelPlayRewardedAdapter(unitId: String) : BaseLevelPlayAdapter(), RewardedAd, LevelPlayRewardedAdListener {
    private val ad = LevelPlayRewardedAd(unitId).also { it.setListener(this) }

    override lateinit var listener: AdEventListener

    /**
     * Every LevelPlay reward reaches the game as onRewardEarned; the tests expect it between
     * impression and closed.
     */
    override fun onAdRewarded(adInfo: LevelPlayAdInfo) = listener.onRewardEarned()

    override fun getAdType() = AdFormat.REWARDED

    override fun load() = ad.loadAd()

    override fun show(placement: String) = ad.showAd(ActivityHolder.currentActivity()!!, placement)
}
