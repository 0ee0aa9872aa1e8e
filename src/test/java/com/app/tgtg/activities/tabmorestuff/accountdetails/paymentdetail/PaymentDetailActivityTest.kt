package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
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

    private fun open(): PaymentDetailActivity {
        val account = Robolectric.buildActivity(AccountDetailsActivity::class.java).setup().get()
        account.findViewById<View>(R.id.miPayment).performClick()
        val started = shadowOf(account).nextStartedActivity
        val screen = Robolectric.buildActivity(PaymentDetailActivity::class.java, started).setup().get()
        assertTrue(TestServer.until { screen.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE })
        return screen
    }

    @Test
    fun listsSavedCardsAcceptedTypesAndVouchers() {
        val user = server.state.users.values.single()
        user.savedCards.add(PaymentMethods("ADYEN", "adyenSavedPaymentMethod", PaymentType.CREDITCARD, "card-1", lastFourDigits = "4242"))
        user.vouchers.add(VoucherRecord("v1", server.state.voucherCodes["WELCOME"]!!, 1))
        val screen = open()
        val saved = screen.findViewById<RecyclerView>(R.id.rvSavedPaymentMethods)
        assertTrue(TestServer.until { saved.childCount == 1 })
        assertEquals("Card •••• 4242", ((saved.getChildAt(0) as LinearLayout).getChildAt(1) as TextView).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoSavedMethods).visibility)
        assertEquals(2, screen.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes).childCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.clOtherMethods).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<RecyclerView>(R.id.rvActiveVouchers).visibility)
    }

    @Test
    fun withoutSavedCardsOrVouchersSaysSo() {
        val screen = open()
        assertEquals(0, screen.paymentsAdapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvNoSavedMethods).visibility)
        assertEquals(View.GONE, screen.findViewById<RecyclerView>(R.id.rvActiveVouchers).visibility)
    }
}
