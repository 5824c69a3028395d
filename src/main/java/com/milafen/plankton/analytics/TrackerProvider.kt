/*
 * A tracker: dependencies names the classes that must load, and isReady reports its configuration.
 */
package com.milafen.plankton.analytics

interface TrackerProvider {
    val name: String

    fun dependencies(): List<String>

    fun isReady(): Boolean
}
