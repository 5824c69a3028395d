/*
 * Thin wrapper over android.util.Log in which log is an alias of info; each call logs under the
 * given tag.
 */
package com.milafen.plankton.internal.helper

import android.util.Log

object Logger {
    fun log(tag: String, message: String) = info(tag, message)

    fun info(tag: String, message: String) { Log.i(tag, message) }

    fun debug(tag: String, message: String) { Log.d(tag, message) }

    fun warning(tag: String, message: String) { Log.w(tag, message) }

    fun error(tag: String, message: String) { Log.e(tag, message) }
}
