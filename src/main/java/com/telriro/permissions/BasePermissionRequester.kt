/*
 * Base for requesters tied to one activity; subclasses supply the result launcher and the request
 * step.
 */
package com.telriro.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

abstract class BasePermissionRequester(protected val activity: AppCompatActivity) {
    protected abstract val launcher: ActivityResultLauncher<*>
    var rationaleShown = false

    abstract fun requestPermissions()
}
