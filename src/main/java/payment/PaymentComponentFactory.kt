package payment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.app.tgtg.R

/**
 * Builds the settings of the Google Pay component for a purchase of [Amount]: the merchant account
 * (string "google_pay_merchant_account") and, for a debug build, the test environment.
 */
class PaymentComponentFactory(private val activity: FragmentActivity, private val fragment: Fragment) {

    fun createConfiguration(amount: Amount): GooglePayConfiguration {
        val merchantAccount = activity.getString(R.string.google_pay_merchant_account)
        val testEnvironment = (activity.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        return GooglePayConfiguration(merchantAccount, amount, if (testEnvironment) ENVIRONMENT_TEST else ENVIRONMENT_PRODUCTION)
    }

    companion object {
        const val ENVIRONMENT_PRODUCTION = 1
        const val ENVIRONMENT_TEST = 3
    }
}
