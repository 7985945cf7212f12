/*
 * Relays destroy events for one exact activity class to a listener and ignores every other
 * lifecycle callback. It only hears events once it is registered as application lifecycle
 * callbacks.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityWatcher(
    private val activityClass: Class<out Activity>,
    private val listener: ActivityDestroyListener
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityDestroyed(activity: Activity) {
        // The check is exact class equality, so subclasses do not match; watching MainActivity, a
        // destroyed plain Activity is skipped.
        if (activity.javaClass == activityClass) listener.onActivityDestroyed(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
