/*
 * Each type lists SDK classes that must all load for its @Intercept functions to run.
 */
package com.milafen.plankton.internal.aspect

enum class AspectType(val classes: List<String>) {
    LevelPlay(listOf("com.unity3d.mediation.LevelPlay", "com.ironsource.mediationsdk.IronSource"))
}
