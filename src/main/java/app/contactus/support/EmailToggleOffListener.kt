/*
 * Tells the presenter that email is no longer required when the bound view is clicked; it always
 * passes false.
 */
package app.contactus.support

import android.view.View

class EmailToggleOffListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(
        it: View
    ) {
        fragment.presenter.onEmailRequiredChanged(false)
    }
}
