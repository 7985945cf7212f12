/*
 * Callback contract that receives an activity once it is destroyed.
 */
package com.telriro.premiumhelper.util

import android.app.Activity

abstract class ActivityDestroyListener {
    abstract fun onActivityDestroyed(activity: Activity)
}
