/*
 * Exercises the checkout bottom sheet opened from an item screen, with a started test server and a
 * signed-in user for each test. openSheet finds an item by name in the server state, starts the
 * item screen, taps reserve and gets past the allergens step. The tests then tap quantity, reserve
 * and payment methods, and check both the sheet's view model and the orders the server recorded.
 * Waits go through expect, which takes a label and a condition, because loading and server calls
 * finish asynchronously.
 */
package com.app.tgtg.activities.checkout.fragments

import core.TestServer.expect
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.payment.PaymentType
import app.storage.PreferencesStore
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.UserRecord
import stubs.server.VoucherRecord

@RunWith(RobolectricTestRunner::class)
class EmbeddedCheckoutFragmentTest {
    /**
     * Started in logIn before each test and stopped after it; the tests read and change its state
     * directly.
     */
    private lateinit var server: BackendServer
    /**
     * The signed-in user. Tests use its id to find its orders, and they add vouchers to it before
     * opening the sheet.
     */
    private lateinit var user: UserRecord

    @Before
    fun logIn() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the sheet already on its checkout step. If no item in the server state has that
     * name, first throws NoSuchElementException.
     */
    private fun openSheet(name: String): EmbeddedCheckoutFragment {
        val id = server.state.items.values.first { it.name == name }.id
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", id)
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        expect("item shown") { activity.viewModel.item.value != null }
        activity.binding.btnPositive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The item screen adds the sheet under the CHECKOUT tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        expect("prices loaded") { sheet.viewModel.showQuantity }
        sheet.requireView().findViewById<View>(R.id.btnAllergensPositive).performClick()
        expect("checkout step") { sheet.requireView().findViewById<View>(R.id.llCheckout).visibility == View.VISIBLE }
        return sheet
    }

    /**
     * Taps the plus button the given number of times, idling after each tap so every tap is
     * handled before the next.
     */
    private fun increase(sheet: EmbeddedCheckoutFragment, times: Int) = repeat(times) {
        sheet.requireView().findViewById<View>(R.id.ivIncreaseQuantity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun quantityStopsAtTheStockLeftAndReserveCreatesTheOrder() {
        val sheet = openSheet("Crumb & Co pastry box") // 2 left
        val v = sheet.requireView()
        // Three taps from the starting quantity of 1 would give 4, but only 2 are left. So the
        // quantity stops at 2, and the max-quantity label appears with that limit in it.
        increase(sheet, 3)
        assertEquals(2, sheet.viewModel.quantity)
        assertEquals("2", v.findViewById<TextView>(R.id.tvSelectedQuantity).text.toString())
        assertEquals(View.VISIBLE, v.findViewById<TextView>(R.id.tvMaxQuantity).visibility)
        assertTrue(v.findViewById<TextView>(R.id.tvMaxQuantity).text.contains("2"))

        v.findViewById<View>(R.id.btnBuy).performClick()
        // The reservation reaches the server asynchronously, so the test waits for an order owned
        // by this user before reading it.
        expect("order created") { server.state.orders.values.any { it.userId == user.id } }
        // single fails if more than one order exists, so this also shows that one reserve tap
        // creates one order.
        val order = server.state.orders.values.single()
        assertEquals(2, order.quantity)
        // The sheet stores the server's order id in its view model once the response arrives.
        expect("order id kept") { sheet.viewModel.orderId == order.id }
    }

    @Test
    fun refusedReservationShowsTheReservationError() {
        val sheet = openSheet("Crumb & Co bread bag") // 5 left, 3 per user on the server
        // The sheet limits only by stock: 1 plus 3 taps gives 4, which fits within the 5 left. The
        // server allows 3 per user, so it refuses the order.
        increase(sheet, 3)
        assertEquals(4, sheet.viewModel.quantity)
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        // The error appears as a child fragment tagged error_view; its title argument tells which
        // refusal it was.
        expect("error shown") { sheet.childFragmentManager.findFragmentByTag("error_view") != null }
        val args = sheet.childFragmentManager.findFragmentByTag("error_view")!!.requireArguments()
        assertEquals(R.string.reservation_error_title_over_user_limit, args.getInt("title"))
        // A refused reservation leaves no order behind.
        assertTrue(server.state.orders.isEmpty())
    }

    @Test
    fun devicePayDefaultWithoutGooglePayDetailsLetsTheUserPickAMethod() {
        // The flag is written to app settings before openSheet, so it is already stored when the
        // sheet loads.
        PreferencesStore.appsettings.edit().putBoolean("feature_Make_Device_Payment_Default", true).commit()
        val sheet = openSheet("Crumb & Co bread bag") // the server's Google Pay method has no Adyen details
        val screen = sheet.requireActivity()
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val list = sheet.requireView().findViewById<android.widget.ListView>(R.id.optionList)
        // Step 2 is the payment method list, and the list must also be enabled before an item
        // click is handled.
        expect("payment options") { sheet.currentStep == 2 && list.isEnabled }
        // Clicks the row at the credit card's index in the view model's method list. This relies
        // on the list showing methods in that same order.
        list.performItemClick(null, sheet.viewModel.getPaymentMethods().indexOfFirst { it.paymentType == PaymentType.CREDITCARD }, 0L)
        expect("payment sheet") { screen.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
    }

    @Test
    fun oneBagVoucherRefusesTwoBagsWhileACardGoesOnToPay() {
        // Gives the user a voucher for the WELCOME code with 1 as its last argument, which the
        // toast below reports as a one-bag limit.
        user.vouchers.add(VoucherRecord("v1", server.state.voucherCodes.getValue("WELCOME"), 1))
        val sheet = openSheet("Crumb & Co bread bag")
        val screen = sheet.requireActivity()
        // One tap raises the quantity from 1 to 2, one bag more than the voucher covers.
        increase(sheet, 1)
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val list = sheet.requireView().findViewById<android.widget.ListView>(R.id.optionList)
        expect("payment options") { sheet.currentStep == 2 && list.isEnabled }
        val methods = sheet.viewModel.getPaymentMethods()
        list.performItemClick(null, methods.indexOfFirst { it.paymentType == PaymentType.VOUCHER }, 0L)
        // The voucher is refused with a toast, and the list stays usable, so a second method can
        // still be picked.
        assertEquals("Your voucher covers at most 1 bags.", ShadowToast.getTextOfLatestToast())
        list.performItemClick(null, methods.indexOfFirst { it.paymentType == PaymentType.CREDITCARD }, 0L)
        expect("payment sheet") { screen.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") != null }
    }
}
