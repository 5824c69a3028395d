package com.milafen.plankton.internal.aspect

// Marks a Unit function that runs only when the SDK classes of its type are present.
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Intercept(val type: AspectType)
