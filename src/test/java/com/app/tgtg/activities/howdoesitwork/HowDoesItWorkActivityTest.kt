/*
 * Checks where the how-it-works screen's button leads, depending on whether the screen was opened
 * from the opt-in flow. With the IS_FROM_OPT_IN extra, the button starts the next screen and
 * finishes. Without it, the button only finishes.
 */
package com.app.tgtg.activities.howdoesitwork

import android.content.Intent
import android.os.Looper
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HowDoesItWorkActivityTest {

    @Test
    fun firstStepShowsAndTheButtonContinuesAfterALogin() {
        // IS_FROM_OPT_IN set to true selects the flow that continues to another screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), HowDoesItWorkActivity::class.java).putExtra("IS_FROM_OPT_IN", true)
        val activity = Robolectric.buildActivity(HowDoesItWorkActivity::class.java, intent).setup().visible().get()
        // Idling lets posted view work run before the first step's visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.firstStepView).visibility)
        activity.findViewById<View>(R.id.btnPositive).performClick()
        // Without a location permission the picker comes first.
        assertEquals(LocationPickerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromTheMenuTheButtonClosesThePage() {
        // There are no extras here, so the screen behaves as it does when opened from the menu.
        val activity = Robolectric.buildActivity(HowDoesItWorkActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(activity.isFinishing)
        // A null here means the button started no other screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
