/*
 * Checks that the filter screen saves its choices only through apply, and that a saved filter
 * survives reopening and a configuration change. The tests drive the screen with clicks and direct
 * calls. They then read the stored filter from LoginStatus.filterStorage, which is where both
 * saving and reloading go. The result code and the finishing flag show how the screen closed.
 */
package com.app.tgtg.activities.filter

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import app.gateway.local.LoginStatus
import com.app.tgtg.R
import category.DietCategory
import category.ItemCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {

    private fun open(): FilterActivity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()

    @Test
    fun applyStoresTheChosenFilter() {
        val activity = open()
        // Checking hide-sold-out and picking vegan only change the screen until apply is pressed.
        activity.findViewById<CheckBox>(R.id.cbHideSoldOut).performClick()
        activity.onDietClicked(DietCategory.VEGAN)
        activity.findViewById<android.view.View>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // The filter is read back from storage, not from the activity, to show that apply wrote
        // it.
        val saved = LoginStatus.filterStorage.load()
        assertTrue(saved.hideSoldOut)
        assertEquals(setOf(DietCategory.VEGAN), saved.diets.toSet())

        // Reopened, the screen shows the stored filter; clear then close drops the edits.
        val again = open()
        assertTrue(again.findViewById<CheckBox>(R.id.cbHideSoldOut).isChecked)
        again.findViewById<android.view.View>(R.id.clearButton).performClick()
        assertFalse(again.findViewById<CheckBox>(R.id.cbHideSoldOut).isChecked)
        again.findViewById<android.view.View>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
        // The stored filter still has hide-sold-out set, because the cleared screen was closed
        // without apply.
        assertTrue(LoginStatus.filterStorage.load().hideSoldOut)
    }

    @Test
    fun anEditMadeBeforeTheDeviceTurnsIsKeptAndSaved() {
        // Keeps the controller so that the same activity can go through a configuration change.
        val controller = Robolectric.buildActivity(FilterActivity::class.java).setup()
        controller.get().bread.performClick()
        // With landscape qualifiers set, configurationChange recreates the activity under the new
        // configuration.
        RuntimeEnvironment.setQualifiers("+land")
        val turned = controller.configurationChange().get()
        turned.findViewById<android.view.View>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The bread choice made before the rotation is saved as BAKED_GOODS, the only category.
        assertEquals(setOf(ItemCategory.BAKED_GOODS), LoginStatus.filterStorage.load().categories)
    }
}
