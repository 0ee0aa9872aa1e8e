/*
 * Converts the edited message text to a String and passes it to the presenter's onMessageChanged.
 */
package app.contactus.support

import android.text.Editable

class MessageTextListener(
    val fragment: ContactUsView2
): (@ParameterName(name = "it") Editable) -> Unit {
    override fun invoke(
        p1: Editable
    ) {
        fragment.presenter.onMessageChanged(p1.toString())
    }
}
