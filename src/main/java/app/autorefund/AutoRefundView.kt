/*
 * Lays out the refund choice screen and forwards its two buttons to the presenter. It also shows
 * the result popup, which closes the hosting Activity when dismissed. The presenter must be
 * assigned through setPresenter before any click, and the context must be an Activity.
 */
package app.autorefund

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.contactus.support.ContactUsView2
import app.popup.LoadingPopup
import app.popup.PostSendPopup
import app.support.setOnClick
import com.app.tgtg.R
import com.app.tgtg.customview.LargeIconButton
import presenter.PresenterAware

internal class AutoRefundView(context: Context) : ConstraintLayout(context),
    PresenterAware<AutoRefundActions> {
    /**
     * The setter is renamed on the JVM so it does not clash with the setPresenter override below.
     */
    @set:JvmName("assignPresenter")
    lateinit var presenter: AutoRefundActions
    /**
     * The popup is built on first use, and the cast requires the view's context to be an Activity.
     */
    val postSendPopup: PostSendPopup by lazy { PostSendPopup(context as Activity) }
    var loadingDialog: LoadingPopup? = null

    init {

        View.inflate(context, R.layout.auto_refund_view, this)
        val positive = findViewById<LargeIconButton>(R.id.btnPositive)
        positive.setOnClick {
            presenter.originalPayment()
        }
        val negative = findViewById<LargeIconButton>(R.id.btnNegative)
        negative.setOnClick {
            presenter.refuseRefund()
        }
    }

    override fun setPresenter(presenter: AutoRefundActions) {
        this.presenter = presenter
    }

    fun showPostSendResult(type: ContactUsView2.BottomSheetType) {
        // Both branches end the screen when the popup is dismissed.
        if (type == ContactUsView2.BottomSheetType.REFUNDED) {
            postSendPopup.onDismiss = {
                (context as Activity).finish()
            }
        } else {
            postSendPopup.onDismiss = {
                (context as Activity).finish()
            }
        }
        postSendPopup.show(type, true)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
