package com.milafen.plankton.ads.providers.levelplay

import com.milafen.plankton.ads.types.AdLifecycle
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseLevelPlayAdapter : AdLifecycle {
    /**
     * Starts true; any error except 520 keeps it true, and markAvailable restores it after a load.
     */
    val available = AtomicBoolean(true)

    // Error 520 marks the adapter unavailable until the next successful load
    private fun isRetryableError(error: Int): Boolean {
        if (error == 520) {
            return false
        }
        return true
    }

    fun onError(errorNumber: Int, message: String) {
        available.set(isRetryableError(errorNumber))
    }

    override fun isAvailable(): Boolean {
        return available.get()
    }

    fun markAvailable() {
        available.set(true)
    }
}
