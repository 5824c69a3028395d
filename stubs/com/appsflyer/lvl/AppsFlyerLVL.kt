// Stand-in for AppsFlyer's licence add-on, which its SDK refers to but doesn't ship: it always refuses.
package com.appsflyer.lvl

import android.content.Context

/**
 * checkLicense always throws here and never calls the listener, unlike the real add-on, which runs
 * a licence check.
 */
class AppsFlyerLVL {
    interface resultListener {
        fun onLvlResult(result: String?, signature: String?)
        fun onLvlFailure(e: Exception?)
    }

    companion object {
        @JvmStatic
        fun checkLicense(nonce: Long, context: Context, listener: resultListener): Unit = throw IllegalStateException("No licence add-on")
    }
}
