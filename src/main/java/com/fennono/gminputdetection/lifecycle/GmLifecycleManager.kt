/*
 * Each time an Activity resumes, walks its window's view tree from the decor view and adds every
 * system or X5 WebView it finds to RuleRegistry's list, each view once. The other lifecycle
 * callbacks do nothing.
 */
package com.fennono.gminputdetection.lifecycle

import _gmid.c.ViewUtils
import _gmid.d.RuleRegistry
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/** Watches the host's Activities and registers their WebViews (system or X5) for the rules. */
open class GmLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Depth-first walk: a WebView ends the descent, so views nested inside it are not visited; any
     * other ViewGroup recurses into every child.
     */
    private fun registerWebViews(view: View) {
        if (view is android.webkit.WebView || ViewUtils.isX5WebView(view)) {
            // The identity check stops a view from being added again when its Activity resumes a
            // second time.
            if (RuleRegistry.views.none { it.get() === view }) {
                RuleRegistry.views.add(WeakReference(view))
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                registerWebViews(view.getChildAt(i))
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        registerWebViews(activity.window.decorView)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
