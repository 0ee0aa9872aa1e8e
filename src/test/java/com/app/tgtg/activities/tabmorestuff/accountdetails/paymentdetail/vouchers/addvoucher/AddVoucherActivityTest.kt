/*
 * Tests adding a voucher code against a backend stub with one signed-in user, Ann from GB, who is
 * created in setUp. The submit helper builds a fresh screen, types the code and taps add, leaving
 * any waiting to the test. A known code opens the voucher's details and finishes the screen. An
 * empty code fails locally without a request, and a code the server rejects shows that rejection.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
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
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.UserRecord

@RunWith(RobolectricTestRunner::class)
class AddVoucherActivityTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun setUp() {
        server = TestServer.start()
        // Kept as a field so tests can check the vouchers the stub stores for this user.
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns right after the click, so the server call may still be in flight; each caller waits
     * in its own way.
     */
    private fun submit(code: String): AddVoucherActivity {
        val activity = Robolectric.buildActivity(AddVoucherActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.textField).setText(code)
        activity.findViewById<View>(R.id.btnAddVoucher).performClick()
        return activity
    }

    @Test
    fun codeIsAddedThroughTheServerAndItsDetailsOpen() {
        val activity = submit("WELCOME")
        val next = TestServer.awaitNextActivity(activity)!!
        assertEquals(VoucherDetailActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // single() also requires that exactly one voucher was added, and that its template code is
        // the typed WELCOME.
        assertEquals("WELCOME", user.vouchers.single().template.code)
    }

    @Test
    fun emptyCodeIsRefusedWithoutARequestAndServerRefusalsAreShown() {
        // An empty code is refused before any request: after one idle the error is shown, and no
        // recorded request path contains "voucher".
        val empty = submit("")
        shadowOf(Looper.getMainLooper()).idle()
        val error = empty.findViewById<TextView>(R.id.tvError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(empty.getString(R.string.voucher_add_error_invalid_voucher), error.text.toString())
        assertFalse(server.state.requests.any { it.contains("voucher") })

        val expired = submit("OLDCODE")
        val shown = expired.findViewById<TextView>(R.id.tvError)
        // Polls for up to 10,000 ms of wall time, idling the main looper every 20 ms, because the
        // server's refusal arrives asynchronously and must be posted back to the main thread
        // before the error shows.
        val end = System.currentTimeMillis() + 10_000
        while (shown.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Only the text is checked after the loop, so a timeout surfaces here as a text mismatch.
        assertEquals(expired.getString(R.string.voucher_add_error_expired_voucher), shown.text.toString())
        assertFalse(expired.isFinishing)
    }

    @Test
    fun codeFieldHasTheKeyboardAndTypingClearsTheError() {
        // An empty submit is used because it shows the error with no server round trip, giving the
        // error state to clear.
        val activity = submit("")
        val field = activity.findViewById<EditText>(R.id.textField)
        assertTrue(field.hasFocus())
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tvError).visibility)
        // A single typed character is enough to hide the error (GONE).
        field.setText("W")
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tvError).visibility)
    }
}
