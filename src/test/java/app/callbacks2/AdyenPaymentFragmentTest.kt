package app.callbacks2

import core.TestServer.expect
import android.content.Intent
import android.os.Looper
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.OrderState
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.UserRecord
import stubs.server.VoucherRecord

/** Reserve, pick the voucher from the payment options, then pay in the payment sheet. */
@RunWith(RobolectricTestRunner::class)
class AdyenPaymentFragmentTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun logIn() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        user.vouchers.add(VoucherRecord("v1", server.state.voucherCodes.getValue("WELCOME"), 1))
        TestServer.signIn(server, user)
    }

    @After
    fun stop() = server.stop()

    private fun reserveAndOpenPayment(): Pair<ItemViewActivity, AdyenPaymentFragment> {
        val id = server.state.items.values.first { it.name == "Crumb & Co bread bag" }.id
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", id)
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        expect("item shown") { activity.viewModel.item.value != null }
        activity.binding.btnPositive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        expect("prices loaded") { sheet.viewModel.showQuantity }
        sheet.requireView().findViewById<View>(R.id.btnAllergensPositive).performClick()
        expect("checkout step") { sheet.requireView().findViewById<View>(R.id.btnBuy).isEnabled }
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val list = sheet.requireView().findViewById<android.widget.ListView>(R.id.optionList)
        expect("payment options") { sheet.currentStep == 2 && list.isEnabled }
        val voucher = sheet.viewModel.getPaymentMethods().indexOfFirst { it.paymentProvider == "VOUCHER" }
        list.performItemClick(null, voucher, 0L)
        expect("payment sheet") { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment")?.view != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as AdyenPaymentFragment
        expect("pay enabled") { payment.requireView().findViewById<View>(R.id.btnPay).isEnabled }
        return activity to payment
    }

    @Test
    fun unpaidPaymentShowsTheError() {
        val (_, payment) = reserveAndOpenPayment()
        payment.requireView().findViewById<View>(R.id.btnPay).performClick()
        expect("error shown") { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        val order = server.state.orders.values.single()
        assertEquals("UNPAID", server.state.payments.values.single().state)
        assertNull(order.state)
    }

    @Test
    fun paidPaymentActivatesTheOrderAndShowsPurchaseSuccess() {
        server.state.paymentsSucceed = true
        val (activity, payment) = reserveAndOpenPayment()
        payment.requireView().findViewById<View>(R.id.btnPay).performClick()
        expect("sheet closed") { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") == null }
        assertEquals(OrderState.ACTIVE, server.state.orders.values.single().state)
        assertEquals(0, user.vouchers.single().itemsLeft)
        val success = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseSuccessActivity::class.java.name, success.component!!.className)
        assertEquals(server.state.orders.values.single().id, success.getStringExtra("RECEIPT_ID"))
        assertEquals("https://share.app.example/item/${server.state.orders.values.single().item.id}/", success.getStringExtra("SHARING_URL"))
        val screen = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, success).setup().get()
        assertTrue(screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.contains("Crumb & Co"))
    }
}
