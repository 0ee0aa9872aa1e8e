/*
 * Click handler for a popup button: it logs an analytics event, dismisses the popup, and then
 * sends the email-code activity back, as if the back button had been pressed.
 */
package dallevia

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.view.View
import android.widget.PopupWindow
import com.app.tgtg.activities.access.EmailCodeAccessActivity

/**
 * "Change Email" Button Click Listener displayed in the Pop-up
 */
class ChangeEmailClickListener(private val popupWindow: PopupWindow,
                               private val activity: EmailCodeAccessActivity): (View) -> Unit{
    override fun invoke (v: View) {
        Analytics.logEvent(AnalyticsEvent.ACTION_LOGIN_POLLING_CHANGE_EMAIL)
        popupWindow.dismiss()
        activity.onBackPressed()
    }
}
