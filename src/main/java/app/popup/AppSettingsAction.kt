/*
 * Opens the system app-details settings screen for this app, launched for a result from the
 * Activity that hosts the error view.
 */
package app.popup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class AppSettingsAction(private val errorView: GenericErrorView) : () -> Unit {
    override fun invoke() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package-scheme URI makes the settings screen open on this app's own details page,
        // not the general settings list.
        intent.data = Uri.fromParts("package", errorView.context.packageName, null)
        (FragmentComponentManager.findActivity(errorView.context) as Activity).startActivityForResult(intent, 223)
    }
}
