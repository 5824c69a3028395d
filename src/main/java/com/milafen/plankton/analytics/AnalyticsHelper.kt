/*
 * Helper that Firebase-based tracking uses to check trackers and log first-open data. Tracker
 * configs come from the RuntimeInfoManager's tracker registry. A provider counts as ready only if
 * every class it depends on is present and it reports itself ready. logFirstOpen acts only in the
 * first counted session: it logs an event named with the session number and records the first-open
 * time as a user property. toBundle converts event parameters into a Bundle for Firebase.
 */
package com.milafen.plankton.analytics

import util.ActivityHolder
import android.os.Bundle
import com.milafen.plankton.internal.data.TrackerConfig
import com.milafen.plankton.internal.helper.Logger
import com.milafen.plankton.internal.manager.RuntimeInfoManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.Serializable
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsHelper @Inject constructor(
    private val runtimeInfoManager: RuntimeInfoManager
) {

    companion object {
        const val TAG = "AnalyticsHelper"

        const val FIRST_SESSION_KEY = "plankton_first_session"
        const val FIRST_OPEN_TS_KEY = "plankton_first_open_ts"
        const val AMOUNT_KEY = "amount"
        const val CURRENCY_KEY = "currency"
    }

    /**
     * Stops at the first missing dependency class and logs it, so later classes are not checked. A
     * provider with no dependencies passes.
     */
    fun hasTrackerDependencies(provider: TrackerProvider): Boolean {
        provider.dependencies().forEach {
            if (!ActivityHolder.isClassPresent(it)) {
                Logger.warning(
                    TAG,
                    "Tracker dependency not found. " +
                            "Provider: ${provider.name}, " +
                            "class: $it"
                )
                return false
            }
        }
        return true
    }

    fun isProviderReady(provider: TrackerProvider): Boolean {
        // Short-circuits: isReady is called only when all dependencies are present.
        return hasTrackerDependencies(provider) && provider.isReady()
    }

    fun getTracker(trackerName: String): TrackerConfig? {
        // Null when the registry or its tracker map is null, or when the name is absent.
        return runtimeInfoManager.trackerRegistry?.trackers?.get(trackerName)
    }

    fun logFirstOpen(firebaseAnalytics: FirebaseAnalytics) {
        val sessionInfo = runtimeInfoManager.getSessionInfo()
        // Runs only when sessionCount is exactly 1. The event suffix comes from a separate
        // counter, sessionNumber.
        if (sessionInfo.sessionCount == 1) {
            val sessionNumber = runtimeInfoManager.getRuntimeInfo().sessionNumber
            logFirstSessionEvent(firebaseAnalytics, sessionNumber)
            setFirstOpenTimestamp(firebaseAnalytics)
        }
    }

    /**
     * Every value goes in via putSerializable, whatever its type. An empty map gives an empty
     * bundle.
     */
    fun toBundle(params: Map<String, Serializable>): Bundle {
        val bundle = Bundle()
        params.entries.forEach {
            bundle.putSerializable(it.key, it.value)
        }
        return bundle
    }

    private fun logFirstSessionEvent(
        firebaseAnalytics: FirebaseAnalytics,
        session: Int
    ) {
        // For example, sessionNumber 3 gives "plankton_first_session_3".
        val eventKey = "${FIRST_SESSION_KEY}_$session"
        Logger.debug(TAG, "logFirstSessionEvent() called: $eventKey")
        firebaseAnalytics.logEvent(eventKey, null)
    }

    private fun setFirstOpenTimestamp(firebaseAnalytics: FirebaseAnalytics) {
        // Milliseconds since the epoch, as a decimal string.
        val ts = Calendar.getInstance().time.time.toString()
        firebaseAnalytics.setUserProperty(FIRST_OPEN_TS_KEY, ts)
    }

    /**
     * True when getTracker finds a config. Otherwise it logs a warning and returns false.
     */
    fun hasTracker(providerName: String): Boolean {
        val trackerConfig = getTracker(providerName)
        trackerConfig ?: run {
            Logger.warning(TAG, "Tracker config not found. Provider: $providerName")
            return false
        }
        return true
    }
}
