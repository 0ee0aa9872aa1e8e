package a5

import android.view.View
import app.gateway.local.AppConfig
import app.support.isInvalidEmail
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView

/**
 * Asks for an email after a purchase: a valid one is saved on the account and the receipt
 * ([receiptId]) is sent to it; then, as after a skip, the next screen of [destinations] opens.
 */
class EmailPromptPresenterImpl(
    private val view: EmailPromptView,
    private val router: EmailPromptRouter,
    private val receiptCallback: EmailReceiptCallback,
    private val receiptId: String?,
    private val destinations: ArrayList<String>?,
    private val activity: EmailPromptActivity
) : EmailPromptPresenter {

    private var sending = false

    override fun start() {
        view.setTitle(R.string.postpurchase_email_promt_title)
        view.setHint(R.string.postpurchase_email_promt_hint)
        view.setSkipBtnText(R.string.postpurchase_email_promt_skip)
        if (view.enteredEmail.isEmpty()) {
            AppConfig.instance.userData.email?.let { view.tfEmail.setText(it) }
        }
    }

    override fun onSubmit() {
        if (sending) return
        val email = view.enteredEmail.trim()
        if (email.isInvalidEmail) {
            view.tvError.setText(R.string.postpurchase_email_promt_error)
            view.tvError.visibility = View.VISIBLE
            return
        }
        sending = true
        receiptCallback.send(email) { router.openNext(receiptId, destinations) }
    }

    override fun submit() {
        router.openNext(receiptId, destinations)
    }
}
