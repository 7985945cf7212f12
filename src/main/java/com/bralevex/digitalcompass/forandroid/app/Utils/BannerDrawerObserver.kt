/*
 * Keeps a banner in step with a navigation drawer for a lifecycle owner's lifetime. onCreate
 * attaches a slide listener and stores it in the holder, and onDestroy detaches whatever listener
 * the holder has and clears it. While the drawer opens, the listener pushes the banner down.
 */
package com.bralevex.digitalcompass.forandroid.app.Utils

import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import banner.ListenerHolder

class BannerDrawerObserver(
    private val drawerLayout: DrawerLayout?,
    private val bannerView: FrameLayout?,
    private val listenerHolder: ListenerHolder
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // Both views are needed; otherwise nothing is attached, and onDestroy only clears the
        // holder.
        if (drawerLayout != null && bannerView != null) {
            val listener = DrawerSlideListener(bannerView)
            listenerHolder.listener = listener
            drawerLayout.addDrawerListener(listener)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (drawerLayout != null) {
            listenerHolder.listener?.let { drawerLayout.removeDrawerListener(it) }
        }
        listenerHolder.listener = null
    }

    private class DrawerSlideListener(
        private val bannerView: FrameLayout
    ) : DrawerLayout.SimpleDrawerListener() {

        // Moves the banner down along with the drawer and hides it once the drawer is fully open
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            // Any offset below fully open shows the banner again, undoing the GONE set at full
            // open.
            if (slideOffset != 1f) {
                bannerView.visibility = View.VISIBLE
            }
            // An offset of 0.5 on a 120-pixel banner shifts it 60 pixels down.
            bannerView.translationY = bannerView.height * slideOffset
            if (slideOffset == 1f) {
                bannerView.visibility = View.GONE
            }
        }

    }

}
