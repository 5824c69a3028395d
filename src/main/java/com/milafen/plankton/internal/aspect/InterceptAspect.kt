/*
 * Runs an @Intercept function only when every class listed for its AspectType can be loaded, and
 * logs the check under TAG. Otherwise the call is skipped.
 */
package com.milafen.plankton.internal.aspect

import com.milafen.plankton.internal.helper.Logger
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import util.ActivityHolder

// Woven at build time into every @Intercept function.
@Aspect
class InterceptAspect {

    @Around("execution(@com.milafen.plankton.internal.aspect.Intercept * *(..)) && @annotation(intercept)")
    fun intercept(joinPoint: ProceedingJoinPoint, intercept: Intercept): Any? {
        val present = intercept.type.classes.all { ActivityHolder.isClassPresent(it) }
        Logger.debug(TAG, "${joinPoint.signature.name}: ${intercept.type} SDK present: $present")
        // A skipped call returns null, which fits only Unit functions.
        return if (present) joinPoint.proceed() else null
    }

    companion object {
        const val TAG = "InterceptAspect"
    }
}
