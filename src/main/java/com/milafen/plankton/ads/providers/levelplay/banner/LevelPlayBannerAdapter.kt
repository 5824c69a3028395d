/*
 * Banner adapter that creates a LevelPlay banner view for one ad unit, loads it and hands it to
 * showView, while keeping the layout and screen position that the banner interface exposes. Its
 * own view listener repeats the base class's load handling, so a load success marks it available
 * and a load failure goes through onError. Each load destroys any previous view first, and
 * destroyAd hides and destroys the view inside ActivityHolder.withActivity.
 */
package com.milafen.plankton.ads.providers.levelplay.banner

import android.widget.RelativeLayout
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.providers.levelplay.BaseLevelPlayAdapter
import com.milafen.plankton.ads.types.BannerProvider
import com.milafen.plankton.internal.PlanktonApplication
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import util.ActivityHolder

class LevelPlayBannerAdapter(private val unitId: String) : BaseLevelPlayAdapter(), BannerProvider {
    private var layout: RelativeLayout? = null
    private var adView: LevelPlayBannerAdView? = null
    override lateinit var listener: AdEventListener

    /**
     * Defaults to BOTTOM until setPosition is called.
     */
    private var position: AdPosition = AdPosition.BOTTOM

    private val adViewListener = object : LevelPlayBannerAdViewListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            listener.onAdLoaded()
            listener.notifyLoaded(adInfo.adNetwork)
            markAvailable()
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            listener.onAdLoadFailed(error.errorCode, error.errorMessage)
            // Qualified to reach the adapter's onError, so a 520 code marks the banner
            // unavailable.
            this@LevelPlayBannerAdapter.onError(error.errorCode, error.errorMessage)
        }

        override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
            listener.onAdShowFailed(error.errorCode, error.errorMessage)
        }
    }

    override fun getLayout() = layout

    override fun setLayout(layout: RelativeLayout) {
        this.layout = layout
    }

    override fun getPosition() = position

    override fun setPosition(position: AdPosition) {
        this.position = position
    }

    override fun getAdType(): AdFormat {
        return AdFormat.BANNER
    }

    override fun load() {
        if (adView != null) {
            destroyAd()
        }
        adView = LevelPlayBannerAdView(PlanktonApplication.getApplication(), unitId)
        // Falls back to the fixed BANNER size when createAdaptiveAdSize returns null.
        adView!!.setAdSize(LevelPlayAdSize.createAdaptiveAdSize(PlanktonApplication.getApplication()) ?: LevelPlayAdSize.BANNER)
        adView!!.setBannerListener(adViewListener)
        adView!!.loadAd()
        // The view is passed to showView right after loadAd starts, before onAdLoaded fires.
        showView(adView!!)
    }

    override fun show(placement: String) {
        // Placement is not used for banners
    }

    override fun destroyAd() {
        ActivityHolder.withActivity {
            // Hides the banner before destroying its view, then drops the reference so that load's
            // null check finds no old view.
            hide()
            adView?.destroy()
            adView = null
        }
    }
}
