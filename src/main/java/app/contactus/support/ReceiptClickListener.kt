package app.contactus.support

import android.view.View
import com.app.tgtg.model.remote.Order

/** A row of the order list was tapped: [order] becomes the form's order. */
class ReceiptClickListener(private val view: ContactUsView2, private val order: Order) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.presenter.onReceiptSelected(order)
    }
}
