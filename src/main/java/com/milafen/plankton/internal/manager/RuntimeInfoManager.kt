/*
 * Each construction reads the stored session count, adds one and writes it back. The value is
 * therefore fixed for the life of the instance, and two instances in one process count two
 * sessions. Both info getters return that same number.
 */
package com.milafen.plankton.internal.manager

import android.content.Context
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.data.TrackerRegistry
import javax.inject.Inject
import javax.inject.Singleton

// Made once at each app start: counts the sessions across starts.
@Singleton
class RuntimeInfoManager @Inject constructor() {

    data class SessionInfo(val sessionCount: Int)

    data class RuntimeInfo(val sessionNumber: Int)

    var trackerRegistry: TrackerRegistry? = null

    private val sessionCount: Int

    init {
        // Needs PlanktonApplication.onCreate to have run, because getApplication throws before
        // that; the preferences file shares the key's name.
        val prefs = PlanktonApplication.getApplication().getSharedPreferences(SESSION_COUNT_KEY, Context.MODE_PRIVATE)
        // A first start finds nothing stored and gets 0 + 1 = 1; the next instance gets 2.
        sessionCount = prefs.getInt(SESSION_COUNT_KEY, 0) + 1
        prefs.edit().putInt(SESSION_COUNT_KEY, sessionCount).apply()
    }

    fun getSessionInfo() = SessionInfo(sessionCount)

    fun getRuntimeInfo() = RuntimeInfo(sessionCount)

    companion object {
        const val SESSION_COUNT_KEY = "plankton_session_count"
    }
}
