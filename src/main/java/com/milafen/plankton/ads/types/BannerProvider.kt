/*
 * Default banner behaviour for providers that keep a RelativeLayout and an AdPosition through the
 * getter/setter pairs. attach builds a full-screen container on the UI thread and stores it with
 * setLayout. The container copies the window's system UI flags and centres its content
 * horizontally at the top or bottom. showView attaches a container and then puts the given view
 * into it. hide empties the stored container and sets it to GONE.
 */
package com.milafen.plankton.ads.types

import util.ActivityHolder
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition

interface BannerProvider : AdLifecycle {

    override fun getAdType() = AdFormat.BANNER

    fun attach(activity: Activity) {
        activity.runOnUiThread {
            val layout = RelativeLayout(activity)
            layout.systemUiVisibility = activity.window.attributes.systemUiVisibility
            layout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layout.setPadding(0, 0, 0, 0)
            layout.gravity = Gravity.CENTER_HORIZONTAL or getGravity()

            setLayout(layout)

            // Reads the layout back through getLayout, so implementers must store what setLayout
            // receives.
            activity.addContentView(
                this.getLayout(),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    fun getLayout(): RelativeLayout?

    fun setLayout(layout: RelativeLayout)

    fun showView(view: View?) {
        // Throws if no activity is current.
        val activity = ActivityHolder.currentActivity()!!
        activity.runOnUiThread {
            // Already on the UI thread here, so the nested runOnUiThread in attach runs at once
            // and the new layout exists before the lines below. Every call therefore fills a
            // freshly added container.
            attach(activity)
            getLayout()?.visibility = View.VISIBLE
            getLayout()?.removeAllViews()
            getLayout()?.addView(view)
            view?.visibility = View.VISIBLE
        }
    }

    fun getPosition(): AdPosition

    fun setPosition(position: AdPosition)

    /**
     * Any position other than TOP maps to BOTTOM.
     */
    fun getGravity(): Int {
        val position = getPosition()
        if (position == AdPosition.TOP) {
            return Gravity.TOP
        }
        return Gravity.BOTTOM
    }

    /**
     * Does nothing: banners appear through showView, not show.
     */
    override fun show(placement: String) {}

    /**
     * Leaves the container attached. Before any attach, getLayout is null and this does nothing.
     */
    fun hide() {
        getLayout()?.removeAllViews()
        getLayout()?.visibility = View.GONE
    }
}
