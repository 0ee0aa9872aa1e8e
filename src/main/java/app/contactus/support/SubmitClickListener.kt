/*
 * Passes a click on any view to the fragment's presenter as a submit request.
 */
package app.contactus.support

import android.view.View

class SubmitClickListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(
        p1: View
    ) {
        fragment.presenter.onSubmitClicked()
    }
}
