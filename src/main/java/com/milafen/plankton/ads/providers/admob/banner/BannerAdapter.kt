/*
 * Shows an AdMob banner in a fresh AdView and reports its events to the game's listener. The
 * constructor writes the banner format and unit id into the revenue listener, so each adapter
 * needs a listener of its own. load wires paid events and callbacks before it requests the ad. On
 * success it records the serving adapter class and shows the view at the layout and position set
 * beforehand. destroyAd hides and destroys the view on the current activity's UI thread.
 */
package com.milafen.plankton.ads.providers.admob.banner

import android.widget.RelativeLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.providers.admob.AdMobAdapterBase
import com.milafen.plankton.ads.providers.admob.AdMobRevenueListener
import com.milafen.plankton.ads.types.BannerProvider
import com.milafen.plankton.internal.PlanktonApplication
import util.ActivityHolder

class BannerAdapter(
    private val adUnitId: String,
    private val revenueListener: AdMobRevenueListener
) : AdMobAdapterBase(), BannerProvider {

    /**
     * Must be set before load, because the load callbacks read it and an unset lateinit throws.
     */
    override lateinit var listener: AdEventListener
    private var layout: RelativeLayout? = null
    private var position = AdPosition.BOTTOM
    private var adView: AdView? = null

    init {
        revenueListener.adFormat = AdFormat.BANNER
        revenueListener.adUnitId = adUnitId
    }

    override fun getLayout() = layout

    override fun setLayout(layout: RelativeLayout) {
        this.layout = layout
    }

    override fun getPosition() = position

    override fun setPosition(position: AdPosition) {
        this.position = position
    }

    override fun load() {
        val view = AdView(PlanktonApplication.getApplication())
        view.adUnitId = adUnitId
        view.onPaidEventListener = revenueListener
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The serving adapter class, from which the revenue listener takes the ad source.
                revenueListener.setAdUnitPath(view.responseInfo?.mediationAdapterClassName)
                listener.onAdLoaded()
                showView(view)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onLoadFailed(error)

            override fun onAdClicked() = listener.onAdClicked()

            override fun onAdImpression() = listener.onAdImpression(NETWORK)
        }
        // Kept so that destroyAd can reach the last loaded view.
        adView = view
        view.loadAd(AdRequest.Builder().build())
    }

    override fun destroyAd() {
        // Skipped entirely when no activity has resumed, which leaves adView set.
        ActivityHolder.withActivity {
            hide()
            adView?.destroy()
            adView = null
        }
    }
}
