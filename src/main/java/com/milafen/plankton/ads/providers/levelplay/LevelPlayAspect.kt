package com.milafen.plankton.ads.providers.levelplay

import android.app.Activity
import com.milafen.plankton.internal.aspect.AspectType
import com.milafen.plankton.internal.aspect.Intercept
import com.ironsource.mediationsdk.IronSource

/**
 * Forwards activity resume and pause to IronSource; both are companion members, so callers need no
 * instance.
 */
class LevelPlayAspect {
    companion object {
        // The aspect skips these calls when the LevelPlay dependency is not available
        @Intercept(type = AspectType.LevelPlay)
        fun onResume(activity: Activity) {
            IronSource.onResume(activity)
        }

        @Intercept(type = AspectType.LevelPlay)
        fun onPause(activity: Activity) {
            IronSource.onPause(activity)
        }
    }
}
