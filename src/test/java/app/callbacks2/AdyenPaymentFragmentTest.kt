/*
 * Robolectric tests of the embedded checkout and payment sheets against a stub backend. A
 * signed-in user with one voucher opens an item, accepts the allergen notice, reserves, picks a
 * payment option and pays. The server state decides whether payments succeed. The tests then check
 * what was sent (Adyen details or a Braintree nonce), the order and payment states, voucher use,
 * the screens after a paid order and how a saved card is offered next time.
 */
package app.callbacks2

import core.TestServer.expect
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.itemview.ItemViewActivity
import androidx.core.view.children
import com.adyen.checkout.card.CardView
import com.adyen.checkout.ideal.IdealRecyclerView
import com.adyen.checkout.mbway.MBWayView
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.PaymentType
import com.braintreepayments.cardform.view.CardForm
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.UserRecord
import stubs.server.VoucherRecord

/** Reserve, pick a method (the voucher unless said) from the payment options, then pay in the payment sheet. */
@RunWith(RobolectricTestRunner::class)
class AdyenPaymentFragmentTest {
    /**
     * Set in logIn before every test.
     */
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun logIn() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        user.vouchers.add(VoucherRecord("v1", server.state.voucherCodes.getValue("WELCOME"), 1))
        // Each test gets a fresh server and a signed-in user who holds a WELCOME voucher with a
        // count of 1; a paid voucher order brings that count to 0.
        TestServer.signIn(server, user)
    }

    @After
    fun stop() = server.stop()

    private fun openCheckout(): Pair<ItemViewActivity, EmbeddedCheckoutFragment> {
        // The item is found by name, so the server's item data must contain it.
        val id = server.state.items.values.first { it.name == "Crumb & Co bread bag" }.id
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", id)
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        // The item must be loaded before the positive button can open the checkout sheet.
        expect("item shown") { activity.viewModel.item.value != null }
        activity.binding.btnPositive.performClick()
        // Idling the main looper runs the fragment transaction that adds the checkout sheet before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        expect("prices loaded") { sheet.viewModel.showQuantity }
        // This accepts the allergen notice; the buy button is expected to be enabled only after
        // that.
        sheet.requireView().findViewById<View>(R.id.btnAllergensPositive).performClick()
        expect("checkout step") { sheet.requireView().findViewById<View>(R.id.btnBuy).isEnabled }
        return activity to sheet
    }

    private fun reserveAndOpenPayment(type: PaymentType = PaymentType.VOUCHER): Pair<ItemViewActivity, AdyenPaymentFragment> {
        val (activity, sheet) = openCheckout()
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val list = sheet.requireView().findViewById<android.widget.ListView>(R.id.optionList)
        // Step 2 with an enabled list is the payment options step that follows the reservation.
        expect("payment options") { sheet.currentStep == 2 && list.isEnabled }
        // Clicks the position of the first method of the given type in the view model's list, so
        // the list rows must be in the same order as that list.
        list.performItemClick(null, sheet.viewModel.getPaymentMethods().indexOfFirst { it.paymentType == type }, 0L)
        return activity to paymentSheet(activity)
    }

    private fun paymentSheet(activity: ItemViewActivity): AdyenPaymentFragment {
        // The payment sheet counts as ready once its view exists.
        expect("payment sheet") { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as AdyenPaymentFragment
    }

    private fun pay(payment: AdyenPaymentFragment) {
        expect("pay enabled") { payment.requireView().findViewById<View>(R.id.btnPay).isEnabled }
        payment.requireView().findViewById<View>(R.id.btnPay).performClick()
    }

    /** The method's form in the sheet, once shown. */
    private inline fun <reified T : View> form(payment: AdyenPaymentFragment): T {
        // Method forms are children of paymentUis; the first child of the requested type is
        // returned.
        val forms = payment.requireView().findViewById<ViewGroup>(R.id.paymentUis)
        expect("form shown") { forms.children.any { it is T } }
        return forms.children.filterIsInstance<T>().first()
    }

    /** The Adyen details the last payment sent. */
    private fun sentDetails() = JSONObject(server.state.payments.values.last().request.authorizationPayload!!.payload!!)

    @Test
    fun unpaidPaymentShowsTheError() {
        val (_, payment) = reserveAndOpenPayment()
        pay(payment)
        // Payments fail unless a test says otherwise, so the sheet shows its error fragment.
        expect("error shown") { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        val order = server.state.orders.values.single()
        assertEquals("UNPAID", server.state.payments.values.single().state)
        // A failed payment leaves it UNPAID and gives the order no state.
        assertNull(order.state)
    }

    @Test
    fun paidPaymentActivatesTheOrderAndGoesThroughTheScreensTheAnswerLists() {
        // Payments succeed for this test only.
        server.state.paymentsSucceed = true
        // No phone number and no notifications: the phone screens follow the success screen.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val (activity, payment) = reserveAndOpenPayment()
        pay(payment)
        // The payment sheet removes itself after a paid order.
        expect("sheet closed") { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") == null }
        assertEquals(OrderState.ACTIVE, server.state.orders.values.single().state)
        // The voucher paid for the one bag and has nothing left.
        assertEquals(0, user.vouchers.single().itemsLeft)
        val success = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseSuccessActivity::class.java.name, success.component!!.className)
        assertEquals(server.state.orders.values.single().id, success.getStringExtra("RECEIPT_ID"))
        assertEquals("https://share.app.example/item/${server.state.orders.values.single().item.id}/", success.getStringExtra("SHARING_URL"))
        // With no phone number and notifications off, the success screen is given the phone
        // explanation and then the phone prompt as destinations.
        assertEquals(listOf("PHONE_EXPLANATION", "PHONE_PROMPT"), success.getStringArrayListExtra("DESTINATIONS"))
        val screen = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, success).setup().get()
        assertTrue(screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.contains("Crumb & Co"))
        // The negative button on the success screen moves on to the first listed destination.
        screen.findViewById<View>(R.id.btnNegative).performClick()
        val explanation = shadowOf(screen).nextStartedActivity
        assertEquals(NewPhoneExplanationActivity::class.java.name, explanation.component!!.className)
        val next = Robolectric.buildActivity(NewPhoneExplanationActivity::class.java, explanation).setup().get()
        // The explanation's positive button leads on to the phone prompt.
        next.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals(PhonePromptActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }

    @Test
    fun twoBagsAreChargedThePriceOfTwoBags() {
        val (activity, sheet) = openCheckout()
        // One click on increase makes the quantity two before reserving.
        sheet.requireView().findViewById<View>(R.id.ivIncreaseQuantity).performClick()
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val list = sheet.requireView().findViewById<android.widget.ListView>(R.id.optionList)
        expect("payment options") { sheet.currentStep == 2 && list.isEnabled }
        list.performItemClick(null, sheet.viewModel.getPaymentMethods().indexOfFirst { it.paymentType == PaymentType.CREDITCARD }, 0L)
        val amount = paymentSheet(activity).paymentState().amount()!!
        // The amount is in minor units and must equal twice the item's single price.
        assertEquals(2 * server.state.items.values.first { it.name == "Crumb & Co bread bag" }.priceMinor, amount.value)
        assertEquals("GBP", amount.currency)
    }

    @Test
    fun idealSendsTheChosenBankAndShowsTheUnpaidAnswer() {
        // The country is set before checkout so that IDEAL is among the options.
        user.countryIso = "NL"
        val (_, payment) = reserveAndOpenPayment(PaymentType.IDEAL)
        val banks = form<IdealRecyclerView>(payment)
        // Pay stays disabled until a bank is chosen.
        assertFalse(payment.requireView().findViewById<View>(R.id.btnPay).isEnabled)
        (banks.getChildAt(1) as RadioButton).performClick()
        pay(payment)
        expect("error shown") { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        assertEquals("IDEAL", server.state.payments.values.single().request.authorizationPayload!!.paymentType)
        // The payment type and the chosen bank's issuer are read back from what the server
        // received.
        assertEquals("0721", sentDetails().getString("issuer"))
        assertEquals("UNPAID", server.state.payments.values.single().state)
    }

    @Test
    fun mbWaySendsThePhoneNumberAndShowsTheUnpaidAnswer() {
        user.countryIso = "PT"
        val (_, payment) = reserveAndOpenPayment(PaymentType.MBWAY)
        // The number is typed without a prefix; the sent value has the country's dialling prefix
        // added.
        form<MBWayView>(payment).phoneNumberInput.setText("912345678")
        pay(payment)
        expect("error shown") { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        assertEquals("+351912345678", sentDetails().getString("telephoneNumber"))
        assertEquals("UNPAID", server.state.payments.values.single().state)
    }

    @Test
    fun cardPaysWellFormedDetailsAndAKeptCardPaysNextTimeWithItsSecurityCode() {
        server.state.paymentsSucceed = true
        val (_, payment) = reserveAndOpenPayment(PaymentType.CREDITCARD)
        val card = form<CardView>(payment)
        card.cardNumberInput.setText("4111 1111 1111 1112")
        card.expiryDateInput.setText("03/99")
        card.securityCodeInput.setText("737")
        // A card number that fails validation keeps pay disabled, even with expiry and security
        // code filled.
        assertFalse(payment.requireView().findViewById<View>(R.id.btnPay).isEnabled)
        card.cardNumberInput.setText("4111 1111 1111 1111")
        // The corrected number plus the store switch makes the paid card saved for the user.
        card.storePaymentMethodSwitch.performClick()
        pay(payment)
        expect("card kept") { user.savedCards.isNotEmpty() }
        // The card number is sent in its test-encrypted form, digits only, without spaces.
        assertEquals("test_4111111111111111", sentDetails().getString("encryptedCardNumber"))

        // Later payments fail again; the second checkout should offer the saved card.
        server.state.paymentsSucceed = false
        val (activity, sheet) = openCheckout()
        // The buy button names the saved card by its last digits.
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.btnBuy).text.contains("1111"))
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        // With a saved card, buy goes straight to the payment sheet and skips the options list.
        val saved = paymentSheet(activity)
        // A stored card still needs its security code.
        form<CardView>(saved).securityCodeInput.setText("737")
        pay(saved)
        expect("error shown") { saved.childFragmentManager.findFragmentByTag("error_view") != null }
        // The second payment refers to the stored card by its identifier instead of card details.
        assertEquals(user.savedCards.single().cardIdentifier, sentDetails().getString("storedPaymentMethodId"))
        assertEquals("UNPAID", server.state.payments.values.last().state)
    }

    @Test
    fun braintreeCardSendsItsNonceUnpaidThenPaid() {
        // With a US user, the payment sheet shows the Braintree card form.
        user.countryIso = "US"
        val (activity, payment) = reserveAndOpenPayment(PaymentType.CREDITCARD)
        val cardForm = payment.requireView().findViewById<CardForm>(R.id.braintreeCardForm)
        expect("card form shown") { cardForm.isShown }
        cardForm.cardEditText.setText("4111111111111112")
        cardForm.expirationDateEditText.setText("1299")
        cardForm.cvvEditText.setText("123")
        pay(payment) // fails the Luhn check: not tokenised, nothing sent
        // A valid number is then tokenised and sent as a Braintree payload.
        cardForm.cardEditText.setText("4111111111111111")
        pay(payment)
        expect("error shown") { payment.childFragmentManager.findFragmentByTag("error_view") != null }
        val sent = server.state.payments.values.single()
        assertEquals("braintreeAuthorizationPayload", sent.request.authorizationPayload!!.type)
        // The nonce has the test form and ends with the card's last four digits.
        assertTrue(sent.request.authorizationPayload!!.nonce!!.matches(Regex("tokencc_test_\\w+_1111")))
        assertEquals("UNPAID", sent.state)
        // The loading popup is hidden again after the unpaid answer, so the user can pay again.
        assertFalse(payment.loadingPopup!!.shown)

        server.state.paymentsSucceed = true
        pay(payment)
        expect("sheet closed") { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") == null }
        // Paying again after success is switched on resends the same nonce, and the order becomes
        // active.
        assertEquals(sent.request.authorizationPayload!!.nonce, server.state.payments.values.last().request.authorizationPayload!!.nonce)
        assertEquals(OrderState.ACTIVE, server.state.orders.values.single().state)
    }
}
