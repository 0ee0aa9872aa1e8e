/*
 * Passes a click on any view to the fragment's presenter as a request to attach a file.
 */
package app.contactus.support

import android.view.View

class AttachClickListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(
        p1: View
    ) {
        fragment.presenter.onAttachClicked()
    }
}
