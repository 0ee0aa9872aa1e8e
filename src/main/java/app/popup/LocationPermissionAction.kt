/*
 * Click handler that asks the error view's hosting Activity for fine location permission, using
 * request code 201. It also records in app settings that the request came from the general error
 * view.
 */
package app.popup

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import app.storage.PreferencesStore
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class LocationPermissionAction(private val errorView: GenericErrorView) : (View) -> Unit {
    override fun invoke(v: View) {
        ActivityCompat.requestPermissions(FragmentComponentManager.findActivity(errorView.context) as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 201)
        // The flag is written right after the request is issued, before any permission result
        // comes back.
        PreferencesStore.appsettings.edit().putBoolean("requestLocationPermissionInGeneralErrorView", true).apply()
    }
}
