/*
 * Tracker keys by name; the providers treat a null map as having no trackers.
 */
package com.milafen.plankton.internal.data

data class TrackerConfig(val key: String)

data class TrackerRegistry(val trackers: Map<String, TrackerConfig>?)
