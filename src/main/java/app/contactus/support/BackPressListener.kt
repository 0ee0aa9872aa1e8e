/*
 * Turns a click on any view into a back press on the fragment's activity.
 */
package app.contactus.support

import android.view.View

class BackPressListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(
        p1: View
    ) {
        fragment.activity.onBackPressed()
    }

}
