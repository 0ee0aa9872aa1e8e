/*
 * Checks that the email prompt screen, once shown, puts its hint in the hint view and focuses the
 * email field with the soft keyboard open. Each test runs against a backend stub started before it
 * and stopped after it.
 */
package com.app.tgtg.activities.postpurchase.email

import android.os.Looper
import android.view.inputmethod.InputMethodManager
import com.app.tgtg.R
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmailPromptActivityTest {
    private lateinit var server: BackendServer

    @Before fun start() { server = TestServer.start() }
    @After fun stop() { server.stop() }

    @Test
    fun afterTheEntranceTheEmailFieldHasTheHintAndTheKeyboard() {
        // visible() attaches the activity's window, which the focus and soft-keyboard checks below
        // rely on.
        val activity = Robolectric.buildActivity(EmailPromptActivity::class.java).setup().visible().get()
        // Advances the paused main looper by three seconds so that any entrance work posted with a
        // delay runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val view = activity.promptView
        assertEquals(activity.getString(R.string.postpurchase_email_promt_hint), view.tvHint.text.toString())
        assertTrue(view.tfEmail.hasFocus())
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }
}
