package com.milafen.plankton.ads.providers.admob

import com.milafen.plankton.ads.types.AdLifecycle
import com.google.android.gms.ads.AdRequest
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdMobAdapterBase : AdLifecycle {

    /**
     * Starts enabled, and only handleError and resetEnabled change it.
     */
    val enabled = AtomicBoolean(true)

    /**
     * Any other error code sets the flag back to true, so it follows only the latest error.
     */
    fun handleError(code: Int, message: String) {
        enabled.set(isEnabledForCode(code))
    }

    // Internal and network errors keep the adapter disabled until it is reset
    fun isEnabledForCode(code: Int): Boolean {
        return code !in listOf(
            AdRequest.ERROR_CODE_INTERNAL_ERROR,
            AdRequest.ERROR_CODE_NETWORK_ERROR
        )
    }

    fun resetEnabled() = enabled.set(true)

    override fun isEnabled(): Boolean {
        return enabled.get()
    }
}
