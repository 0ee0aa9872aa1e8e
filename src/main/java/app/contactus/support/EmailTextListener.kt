/*
 * Converts the edited email text to a String and passes it to the presenter's onEmailChanged.
 */
package app.contactus.support

import android.text.Editable

class EmailTextListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") Editable) -> Unit {
    override fun invoke(
        p1: Editable
    ) {
        fragment.presenter.onEmailChanged(p1.toString())
    }
}
