/*
 * Requests a fixed set of runtime permissions for an AppCompatActivity and reports the outcome
 * through optional callbacks. The result launcher is registered during construction, which
 * AndroidX allows only before the activity is started. requestPermissions does one of three
 * things: it reports that everything is already granted, offers a rationale once, or launches a
 * request for the missing permissions. The result comes back through handleResult. A watcher
 * registered with the application unregisters the launcher and itself when the host is destroyed,
 * and later requests are ignored.
 */
package com.telriro.permissions

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.telriro.premiumhelper.util.ActivityDestroyListener
import com.telriro.premiumhelper.util.ActivityWatcher
import logging.Logger
import permission.PermissionChecker

class MultiplePermissionsRequester internal constructor(
    activity: AppCompatActivity,
    val permissions: Array<out String>,
) : BasePermissionRequester(activity) {

    override val launcher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::handleResult
        )
    var onAllGranted: ((MultiplePermissionsRequester) -> Unit)? = null
    var onRationaleNeeded: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null
    var onResult: ((MultiplePermissionsRequester, Map<String, Boolean>) -> Unit)? = null
    var onPermissionsResult: ((MultiplePermissionsRequester, Map<String, Boolean>, rationaleShown: Boolean) -> Unit)? = null

    private var isDestroyed = false

    private val lifecycleCallbacks: ActivityWatcher = ActivityWatcher(
        activity.javaClass,
        object : ActivityDestroyListener() {
            // Once this runs, requestPermissions returns immediately because isDestroyed is set.
            override fun onActivityDestroyed(activity: Activity) {
                lifecycleCallbacks?.let {
                    isDestroyed = true
                    activity.application?.unregisterActivityLifecycleCallbacks(it)
                    launcher.unregister()
                }
            }
        }
    )

    init {
        // Without an application the watcher is never registered, so isDestroyed stays false after
        // the host is destroyed.
        activity.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            ?: Logger.log("Initialization of MultiplePermissionsRequester should be done when host activity had already created")
    }

    override fun requestPermissions() {
        if (isDestroyed || activity.isFinishing) return

        if (allPermissionsGranted()) {
            onAllGranted?.invoke(this)
            return
        }

        // rationaleShown is set before the callback runs, so the next call skips this branch and
        // launches the request. With no onRationaleNeeded set, the code falls straight through to
        // the launch.
        if (PermissionChecker.shouldShowRationale(activity, permissions) && !rationaleShown) {
            onRationaleNeeded?.let { callback ->
                rationaleShown = true
                val permissionsWithRationale = permissions.filter {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                }
                callback.invoke(this, permissionsWithRationale)
                return
            }
        }

        // Filter out permissions that are already granted
        val permissionsToRequest = permissions
            .filter { !PermissionChecker.isGranted(activity, it) }
            .toTypedArray()

        launcher.launch(permissionsToRequest)
    }

    fun allPermissionsGranted(): Boolean {
        // An empty permissions array yields true, so onAllGranted fires without any request.
        return permissions.all { permission ->
            PermissionChecker.isGranted(activity, permission)
        }
    }

    private fun handleResult(permissions: Map<String, Boolean>) {
        // onPermissionsResult runs only when onResult is null. The map holds only the permissions
        // actually launched, not every entry of permissions.
        onResult?.invoke(this, permissions) ?: run {
            onPermissionsResult?.invoke(this, permissions, rationaleShown)
        }
    }
}
