/*
 * Drives the purchase success screen from the intent a paid checkout sends it, with store name,
 * receipt id and sharing link as extras. The test shares through the system chooser and then
 * returns to the home screen. The backend stub is started and signed in before the test and
 * stopped after it. The share flow must be answered through receiveResult before the loading
 * overlay is expected to close.
 */
package com.app.tgtg.activities.postpurchase.success.purchase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.support.Destination
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PurchaseSuccessActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestServer.start()
        TestServer.logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    /** The screen as the paid payment sheet opens it (see AdyenPaymentFragmentTest). */
    @Test
    fun sharesThePurchaseThenGoesHome() {
        // These three extras are the screen's whole input, and the shared text is checked against
        // the SHARING_URL value.
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseSuccessActivity::class.java)
            .putExtra("STORE_NAME", "Crumb & Co").putExtra("RECEIPT_ID", "o1")
            .putExtra("SHARING_URL", "https://share.app.example/item/7/")
        val screen = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, intent).setup().visible().get()
        screen.findViewById<View>(R.id.btnShareOther).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The share button starts the chooser for a result, so the chooser is read from the
        // for-result queue and its request code is asserted as 123.
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(123, chooser.requestCode)
        // The chooser wraps the real share intent in EXTRA_INTENT, and the link must appear inside
        // that intent's EXTRA_TEXT.
        val shared = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://share.app.example/item/7/"))
        assertTrue(screen.loadingOverlay().isShowing)
        // Back from the share sheet, the overlay goes.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        // Runs the callbacks that the result delivery posted, which must hide the overlay.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.loadingOverlay().isShowing)

        // The negative button leads home: it starts MainActivity with DESTINATION set to
        // Destination.DEFAULT and finishes this screen.
        screen.findViewById<View>(R.id.btnNegative).performClick()
        val home = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(Destination.DEFAULT, home.getSerializableExtra("DESTINATION"))
        assertTrue(screen.isFinishing)
    }
}
