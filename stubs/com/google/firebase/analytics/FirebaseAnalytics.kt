// Stand-in for Firebase Analytics (not served here): keeps what it is sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Events and user properties are only kept in memory here and are never sent.
 */
class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    val userProperties = mutableMapOf<String, String?>()

    fun logEvent(name: String, params: Bundle?) { events += name to params }
    fun setUserProperty(name: String, value: String?) { userProperties[name] = value }

    companion object {
        private val instance = FirebaseAnalytics()
        fun getInstance(context: Context) = instance
    }
}
