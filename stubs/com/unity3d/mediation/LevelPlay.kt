// Stand-in for LevelPlay (no ad service here): init succeeds, any non-empty unit id loads an ad, at once.
package com.unity3d.mediation

import android.content.Context

/**
 * Init and loads answer at once on the caller's thread, while real LevelPlay calls back later,
 * after network work.
 */
object LevelPlay {
    const val NETWORK = "LevelPlay"

    // Set by a test or the example only: the next init, or the next ad load, fails with this code.
    var nextInitErrorCode: Int? = null
    var nextLoadErrorCode: Int? = null

    fun init(context: Context, initRequest: LevelPlayInitRequest, listener: LevelPlayInitListener) {
        val code = nextInitErrorCode
        nextInitErrorCode = null
        // Ad quality is always reported as off.
        if (code == null) listener.onInitSuccess(LevelPlayConfiguration(false))
        else listener.onInitFailed(LevelPlayInitError(code, "Init failed: $code"))
    }

    fun load(adUnitId: String, onLoaded: (LevelPlayAdInfo) -> Unit, onFailed: (LevelPlayAdError) -> Unit) {
        val code = nextLoadErrorCode ?: if (adUnitId.isEmpty()) 510 else null
        nextLoadErrorCode = null
        if (code == null) onLoaded(LevelPlayAdInfo(NETWORK)) else onFailed(LevelPlayAdError(code, "Load failed: $code"))
    }
}

class LevelPlayInitRequest private constructor(val appKey: String) {
    class Builder(private val appKey: String) {
        fun build() = LevelPlayInitRequest(appKey)
    }
}

interface LevelPlayInitListener {
    fun onInitFailed(error: LevelPlayInitError)
    fun onInitSuccess(configuration: LevelPlayConfiguration)
}

class LevelPlayInitError(val errorCode: Int, val errorMessage: String)

class LevelPlayConfiguration(val isAdQualityEnabled: Boolean)

class LevelPlayAdInfo(val adNetwork: String)

class LevelPlayAdError(val errorCode: Int, val errorMessage: String)

class LevelPlayAdSize private constructor() {
    companion object {
        val BANNER = LevelPlayAdSize()

        /**
         * This gives null here, so no adaptive size is ever made.
         */
        fun createAdaptiveAdSize(context: Context): LevelPlayAdSize? = null
    }
}

abstract class FullScreenAd<L>(val adUnitId: String) {
    protected var adListener: L? = null
    private var loaded: LevelPlayAdInfo? = null

    fun setListener(listener: L) { adListener = listener }

    protected fun load(onLoaded: (LevelPlayAdInfo) -> Unit, onFailed: (LevelPlayAdError) -> Unit) =
        LevelPlay.load(adUnitId, { loaded = it; onLoaded(it) }, onFailed)

    protected fun show(onShown: (LevelPlayAdInfo) -> Unit, onFailed: (LevelPlayAdError, LevelPlayAdInfo) -> Unit) {
        val adInfo = loaded
        loaded = null
        if (adInfo != null) onShown(adInfo) else onFailed(LevelPlayAdError(509, "No ad loaded"), LevelPlayAdInfo(LevelPlay.NETWORK))
    }
}
