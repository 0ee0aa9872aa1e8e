/*
 * Finds the activity behind the button's context and reads the current order if that activity is
 * an OrderActivity. It then starts the contact form for a result, with a right-to-left slide.
 */
package app.order.notification

import android.app.Activity
import android.content.Intent
import android.view.View
import app.contactus.model.ContactUsEntryType
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * "Contact us" under a low order rating: opens the contact form about a bad order experience,
 * with the order of the order screen.
 */
class NegativeButtonClickListener(private val button: View) : (View) -> Unit {
    override fun invoke(view: View) {
        // The button's context may be a wrapper; findActivity walks down to the Activity, and the
        // hard cast expects one to be found.
        val activity = FragmentComponentManager.findActivity(button.context) as Activity
        val order = (activity as? OrderActivity)?.getOrderViewModel()?.orderData()?.currentValue()
        // On any other activity the order is null, and order != null passes false along with it.
        val entryData = ContactUsEntryData(ContactUsEntryType.BAD_ORDER_EXPERIENCE, true, order, order != null, "order")
        val intent = Intent(activity, ContactUsActivity::class.java).putExtra("entryData", entryData)
        activity.startActivityForResult(intent, 1000)
        // This is called right after the start, so the new screen slides in from the right.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
