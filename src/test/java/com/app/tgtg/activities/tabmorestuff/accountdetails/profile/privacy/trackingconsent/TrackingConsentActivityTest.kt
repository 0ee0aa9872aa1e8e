/*
 * Drives TrackingConsentActivity under Robolectric and checks what each button leaves in
 * PreferencesStore. The tests read the saved TrackingSettings back through loadTrackingSettings.
 * The first test gives accept-all up to 10 s to write its result. The second test runs several
 * checks in order. First, each details button starts a screen carrying its category key. Next,
 * unchecking the box and confirming stores analytics as refused. Last, closing a freshly built
 * screen clears consent that was seeded beforehand.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Looper
import app.storage.PreferencesStore
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.model.local.TrackingSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingConsentActivityTest {

    @Test
    fun acceptAllIsSavedAndLeaves() {
        val activity = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        activity.binding.acceptAllButton.performClick()
        // Polls for up to 10 s. Each round runs the main looper's queued tasks and sleeps 20 ms,
        // so work posted back from other threads can land. If time runs out, the asserts below
        // report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!PreferencesStore.loadTrackingSettings().appsFlyerConsent && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val saved = PreferencesStore.loadTrackingSettings()
        assertTrue(saved.appsFlyerConsent)
        assertTrue(saved.analyticsConsent)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun detailsOpenConfirmKeepsTheChoiceAndCloseWithdrawsConsent() {
        val activity = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        // Each call takes the next started intent, so each click is checked against its own start.
        // The !! fails the test if no category was sent under "Details".
        fun openedKey(): String? = shadowOf(activity).nextStartedActivity.getParcelableExtra<TrackingConsentCategory>("Details")!!.key
        activity.binding.necessaryDetailsButton.performClick()
        assertEquals("BASIC_DATA_COLLECTION", openedKey())
        activity.binding.marketingDetailsButton.performClick()
        assertEquals("MARKETING", openedKey())
        // Analytics starts allowed on the screen; the user refuses it and confirms.
        assertTrue(activity.binding.checkBox.isChecked)
        activity.binding.checkBox.performClick()
        activity.binding.confirmButton.performClick()
        assertFalse(PreferencesStore.loadTrackingSettings().isAnalyticsConsentGiven)
        // Checks that the raw preference key exists, together with the screen finishing.
        assertTrue(PreferencesStore.appsettings.contains("trackingSettings") && activity.isFinishing)

        // Consent given earlier is withdrawn by closing the screen.
        PreferencesStore.saveTrackingSettings(TrackingSettings(true, true, true, 1L, 1L))
        val again = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        again.binding.closeButton.performClick()
        val saved = PreferencesStore.loadTrackingSettings()
        // One assert covers all three flags: any one left true fails it.
        assertFalse(saved.isAnalyticsConsentGiven || saved.appsFlyerConsent || saved.analyticsConsent)
        assertTrue(again.isFinishing)
    }
}
