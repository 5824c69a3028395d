/*
 * Shared activity and app-info helpers. withActivity runs work on the current activity's UI
 * thread, isClassPresent probes the classpath and getProperty reads application meta-data.
 * PlanktonApplication registers the object, so no activity is known until one resumes.
 */
package util

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import com.milafen.plankton.ads.providers.levelplay.LevelPlayAspect
import com.milafen.plankton.internal.PlanktonApplication
import java.lang.ref.WeakReference

// Tracks the resumed activity and forwards each resume and pause to LevelPlay.
object ActivityHolder : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so a finished activity can be collected. Nothing clears it on pause, so it may point
     * to a paused activity.
     */
    private var current = WeakReference<Activity>(null)

    fun currentActivity(): Activity? = current.get()

    fun withActivity(action: (Activity) -> Unit) {
        // Does nothing without an activity. runOnUiThread runs the action at once on the UI thread
        // and posts it from any other thread.
        currentActivity()?.let { activity -> activity.runOnUiThread { action(activity) } }
    }

    /**
     * Class.forName also initializes the class; only a missing class gives false.
     */
    fun isClassPresent(name: String): Boolean = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /**
     * Null when the app has no meta-data bundle or no string under that name.
     */
    fun getProperty(name: String): String? {
        val app = PlanktonApplication.getApplication()
        return app.packageManager
            .getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(name)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
        LevelPlayAspect.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        LevelPlayAspect.onPause(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
