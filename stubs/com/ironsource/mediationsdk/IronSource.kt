// Stand-in for IronSource (no ad service here): keeps what it is sent.
package com.ironsource.mediationsdk

import android.app.Activity

/**
 * Calls are only recorded here, and nothing reaches IronSource.
 */
object IronSource {
    val metaData = mutableMapOf<String, String>()
    val activityEvents = mutableListOf<String>()

    fun setMetaData(key: String, value: String) { metaData[key] = value }
    fun onResume(activity: Activity) { activityEvents += "resume ${activity.javaClass.simpleName}" }
    fun onPause(activity: Activity) { activityEvents += "pause ${activity.javaClass.simpleName}" }
}
