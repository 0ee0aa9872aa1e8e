package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Looper
import app.storage.PreferencesStore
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
}
