/*
 * Shows the main layout, couples the banner to the drawer through a lifecycle observer, and asks
 * for fine and coarse location on every creation.
 */
package com.bralevex.digitalcompass.forandroid.app

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import banner.ListenerHolder
import com.bralevex.digitalcompass.forandroid.app.Utils.BannerDrawerObserver
import com.telriro.permissions.MultiplePermissionsRequester

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so reading it before then throws; the tests read it only after setup.
     */
    lateinit var permissionsRequester: MultiplePermissionsRequester

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        lifecycle.addObserver(BannerDrawerObserver(findViewById(R.id.drawer), findViewById(R.id.banner), ListenerHolder()))
        permissionsRequester = MultiplePermissionsRequester(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
        // The request runs straight away on each create, with fine before coarse.
        permissionsRequester.requestPermissions()
    }
}
