/*
 * Keeps the application instance for code without a Context and registers ActivityHolder.
 * getApplication throws until onCreate has run.
 */
package com.milafen.plankton.internal

import android.app.Application
import util.ActivityHolder

class PlanktonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActivityHolder)
    }

    companion object {
        private lateinit var instance: PlanktonApplication

        fun getApplication(): PlanktonApplication = instance
    }
}
