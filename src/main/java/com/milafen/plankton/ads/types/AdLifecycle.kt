/*
 * The common contract of every ad adapter. By default an ad is available and enabled, and release
 * and destroyAd do nothing unless overridden.
 */
package com.milafen.plankton.ads.types

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat

interface AdLifecycle {
    var listener: AdEventListener

    fun getAdType(): AdFormat

    fun load()

    fun show(placement: String)

    fun isAvailable(): Boolean = true

    fun isEnabled(): Boolean = true

    fun release() {}

    fun destroyAd() {}
}
