/*
 * Tests the payment details screen against a backend stub whose state each test seeds directly,
 * through users, saved cards, vouchers and served countries. Screens are built in the order the
 * app opens them: AccountDetailsActivity's payment row produces the intent that
 * PaymentDetailActivity is built from. Because data arrives from the stub, checks wait on
 * TestServer.until or TestServer.expect conditions instead of asserting right away. The tests
 * cover saved-card listing and removal, accepted payment types, the voucher list and its add flow,
 * and the unsupported-country popup.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.VoucherRecord

@RunWith(RobolectricTestRunner::class)
class PaymentDetailActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestServer.start()
        TestServer.logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Opens the screen through its real entry point and returns it only after the scroll view
     * becomes visible, which marks the payment details as loaded. The assertion fails if that
     * never happens.
     */
    private fun open(): PaymentDetailActivity {
        val account = Robolectric.buildActivity(AccountDetailsActivity::class.java).setup().get()
        account.findViewById<View>(R.id.miPayment).performClick()
        // The intent AccountDetailsActivity started becomes the one PaymentDetailActivity is built
        // with, so any extras it passes reach the screen.
        val started = shadowOf(account).nextStartedActivity
        val screen = Robolectric.buildActivity(PaymentDetailActivity::class.java, started).setup().get()
        assertTrue(TestServer.until { screen.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE })
        return screen
    }

    @Test
    fun discoverAccountControlLeadsToTheVouchersWhereAnAddedVoucherShows() {
        // Walks the full path from the main screen: the account icon in the current fragment, then
        // the payment row, then the add-voucher link.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.currentFragment()!!.requireView().findViewById<View>(R.id.ivAccount).performClick()
        val account = Robolectric.buildActivity(AccountDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        account.findViewById<View>(R.id.miPayment).performClick()
        // The controller is kept, not just the activity, so its lifecycle can be driven again
        // after the voucher is added.
        val payment = Robolectric.buildActivity(PaymentDetailActivity::class.java, shadowOf(account).nextStartedActivity).setup()
        val screen = payment.get()
        TestServer.expect("the payment details") { screen.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.tvAddVoucher).performClick()
        val add = Robolectric.buildActivity(AddVoucherActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.textField).setText("WELCOME")
        add.findViewById<View>(R.id.btnAddVoucher).performClick()
        // A successful add must open VoucherDetailActivity; awaitNextActivity waits for that
        // start.
        assertEquals(VoucherDetailActivity::class.java.name, TestServer.awaitNextActivity(add)!!.component!!.className)
        // Back from the voucher's details to the payment details.
        payment.pause().stop().restart().resume()
        val vouchers = screen.findViewById<RecyclerView>(R.id.rvActiveVouchers)
        TestServer.expect("the added voucher listed") { vouchers.visibility == View.VISIBLE && vouchers.childCount == 1 }
        // The single row shows the voucher's display name, not the code that was typed.
        assertEquals("Welcome voucher", (vouchers.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun listsSavedCardsAcceptedTypesAndVouchersWhoseRowOpensTheDetails() {
        // single() requires exactly one user in the stub state, the one signed in during setUp.
        // Cards and vouchers are added to that user before the screen loads.
        val user = server.state.users.values.single()
        user.savedCards.add(PaymentMethods("ADYEN", "adyenSavedPaymentMethod", PaymentType.CREDITCARD, "card-1", lastFourDigits = "4242"))
        // The voucher record reuses the stub's WELCOME template, so the stub state must define
        // that code.
        user.vouchers.add(VoucherRecord("v1", server.state.voucherCodes["WELCOME"]!!, 1))
        val screen = open()
        val saved = screen.findViewById<RecyclerView>(R.id.rvSavedPaymentMethods)
        assertTrue(TestServer.until { saved.childCount == 1 })
        // In a saved-card row, child 1 is the label and child 2 is the remove control. A card with
        // last four digits 4242 is labelled "Card •••• 4242".
        assertEquals("Card •••• 4242", ((saved.getChildAt(0) as LinearLayout).getChildAt(1) as TextView).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoSavedMethods).visibility)
        // With a saved card present, the empty-state text is hidden, two accepted payment types
        // are listed, and the other-methods block is shown.
        assertEquals(2, screen.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes).childCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.clOtherMethods).visibility)
        val vouchers = screen.findViewById<RecyclerView>(R.id.rvActiveVouchers)
        assertEquals(View.VISIBLE, vouchers.visibility)
        TestServer.expect("the voucher row") { vouchers.childCount == 1 }
        vouchers.getChildAt(0).performClick()
        // Tapping the voucher row passes the voucher as a parcelable "voucher" extra whose id
        // matches the seeded record, v1.
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("v1", detail.getParcelableExtra<VoucherDetails>("voucher")!!.id)
    }

    @Test
    fun aSavedCardIsRemovedWithItsRowsRemoveControl() {
        val user = server.state.users.values.single()
        user.savedCards.add(PaymentMethods("ADYEN", "adyenSavedPaymentMethod", PaymentType.CREDITCARD, "card-1", lastFourDigits = "4242"))
        val screen = open()
        val saved = screen.findViewById<RecyclerView>(R.id.rvSavedPaymentMethods)
        TestServer.expect("the saved card") { saved.childCount == 1 }
        // The remove control is read by position (child 2) and its label is checked, so a layout
        // reorder fails here first.
        val remove = (saved.getChildAt(0) as LinearLayout).getChildAt(2) as TextView
        assertEquals("Remove", remove.text.toString())
        remove.performClick()
        // Removal is confirmed on both sides: the adapter empties, the empty-state text returns,
        // and the stub's saved-card list is empty.
        TestServer.expect("the card's row gone") { screen.paymentsAdapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvNoSavedMethods).visibility)
        assertTrue(user.savedCards.isEmpty())
    }

    @Test
    fun aUserWhoseCountryIsNoLongerServedIsToldSoAndOkLeavesTheScreen() {
        // Dropping the signed-in user's country from the served set makes the loaded details
        // trigger the not-supported popup.
        server.state.countries.remove(server.state.users.values.single().countryIso)
        val screen = open()
        // A lambda, so each call reads whichever popup is latest at that moment rather than one
        // captured before it appeared.
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        TestServer.expect("the popup") { popup()?.isShowing == true }
        assertEquals(screen.getString(R.string.payment_methods_alert_dialog_country_not_supported_description),
            popup()!!.contentView.findViewById<TextView>(R.id.tvDescription).text.toString())
        // The positive button must finish the screen, leaving the payment details.
        popup()!!.contentView.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutSavedCardsOrVouchersSaysSo() {
        val screen = open()
        // The empty case: no adapter rows, the empty-state text shown, and the voucher list hidden
        // (GONE).
        assertEquals(0, screen.paymentsAdapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvNoSavedMethods).visibility)
        assertEquals(View.GONE, screen.findViewById<RecyclerView>(R.id.rvActiveVouchers).visibility)
    }
}
