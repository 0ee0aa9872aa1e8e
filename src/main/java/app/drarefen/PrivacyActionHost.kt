/*
 * Keeps one SendDataAction in a ViewModel, tied to its lifetime.
 */
package app.drarefen

import androidx.lifecycle.ViewModel
import app.action.SendDataAction

class PrivacyActionHost : ViewModel() {
    val sendDataAction: SendDataAction = SendDataAction()
}
