/*
 * Robolectric tests for the start-up location request, the coupling of banner and drawer, and the
 * requester's callbacks. Each test gets a freshly set-up activity from the field initializers, and
 * results collects what the callbacks report, so that one assertion checks both content and order.
 */
package com.bralevex.digitalcompass.forandroid.app

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager.*
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val fine = ACCESS_FINE_LOCATION
    private val coarse = ACCESS_COARSE_LOCATION
    /**
     * JUnit builds a new instance for each test, so every test starts with its own created,
     * started and resumed activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val requester = activity.permissionsRequester
    private val drawer = activity.requireViewById<DrawerLayout>(R.id.drawer)
    private val banner = activity.requireViewById<View>(R.id.banner)
    private val results = mutableListOf<Any>()

    @Test
    fun startAsksForLocationAndBannerFollowsDrawer() {
        assertArrayEquals(arrayOf(fine, coarse), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        drawer.openDrawer(Gravity.START, false)
        assertEquals(View.GONE, banner.visibility)
        // With the drawer fully open, the banner is hidden and pushed down by its whole height.
        assertEquals(banner.height.toFloat(), banner.translationY, 0f)
        drawer.closeDrawer(Gravity.START, false)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun drawerNoLongerMovesBannerAfterDestroy() {
        // Destroying the activity should detach the drawer listener, so the later open leaves the
        // banner alone.
        controller.pause().stop().destroy()
        drawer.layout(0, 0, 1, 1) // laid out again, the detached drawer slides its listeners once more
        drawer.openDrawer(Gravity.START, false)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun allGrantedUntilItsActivityIsDestroyed() {
        requester.onAllGranted = { results.add(it.allPermissionsGranted()) }
        shadowOf(activity.application).grantPermissions(fine, coarse)
        // Destroying an unrelated activity class must not stop callbacks; only the owning
        // MainActivity's destroy does.
        Robolectric.buildActivity(Activity::class.java).setup().destroy()
        requester.requestPermissions()
        controller.pause().stop().destroy()
        requester.requestPermissions()
        assertEquals(listOf(true), results)
    }

    @Test
    fun rationaleOnceThenRequestForUngranted() {
        // Only fine needs a rationale here, so the rationale callback should list fine alone.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(fine, true)
        requester.onRationaleNeeded = { _, permissions -> results.add(permissions) }
        requester.requestPermissions()
        shadowOf(activity.application).grantPermissions(coarse)
        requester.requestPermissions()
        // The rationale is reported once, and after coarse is granted the system request asks only
        // for fine.
        assertEquals(listOf(listOf(fine)), results)
        assertArrayEquals(arrayOf(fine), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun answerGoesToOnResultElseOnPermissionsResult() {
        requester.onResult = { _, answer -> results.add(answer) }
        // The first activity has onResult set and the second does not, so their answers should
        // reach different callbacks.
        for (answered in listOf(activity, Robolectric.buildActivity(MainActivity::class.java).setup().get())) {
            answered.permissionsRequester.onPermissionsResult = { _, answer, shown -> results.add(answer to shown) }
            val request = shadowOf(answered).lastRequestedPermission
            answered.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        }
        val answer = mapOf(fine to true, coarse to false)
        // The granted and denied codes map to true and false; the second answer comes with false
        // because no rationale was shown.
        assertEquals(listOf(answer, answer to false), results)
    }
}
