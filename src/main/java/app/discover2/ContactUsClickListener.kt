/*
 * Click handler that opens the contact-us screen for a bad order experience, passing the rating
 * card's order in a ContactUsEntryData under the "entryData" extra. It starts the screen for a
 * result with request code 1000 and plays a right-to-left slide.
 */
package app.discover2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import app.contactus.model.ContactUsEntryType
import dagger.hilt.android.internal.managers.FragmentComponentManager
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

class ContactUsClickListener(
    private val button: Button,
    private val fragment: RatingCardView
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The button's context must resolve to an Activity so it can start for a result.
        val activity = FragmentComponentManager.findActivity(button.context) as Activity
        val entryData = ContactUsEntryData(
            ContactUsEntryType.BAD_ORDER_EXPERIENCE,
            true,
            fragment.order,
            true,
            "order"
        )
        (Intent(activity, ContactUsActivity::class.java)).also {
            it.putExtra("entryData", entryData)
            activity.startActivityForResult(it, 1000)
            // Called right after starting, so the slide replaces the default transition.
            activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }
}
