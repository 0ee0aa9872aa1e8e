package app.contactus.model

import app.common.IdProvider
import com.app.tgtg.R
import listitems.ListItem

/**
 * Why the user contacts support; the label is the string resource [get] returns. NO_SELECTION is
 * the empty first entry, never listed as a choice. [needsOrder] reasons ask for the order concerned.
 */
enum class ContactUsEntryType(private val label: Int, val needsOrder: Boolean) : IdProvider<Int>, ListItem {
    NO_SELECTION(R.string.contact_us_no_selection, false),
    BAD_ORDER_EXPERIENCE(R.string.contact_us_reason_order, true),
    PAYMENT(R.string.contact_us_reason_payment, true),
    ACCOUNT(R.string.contact_us_reason_account, false),
    APP(R.string.contact_us_reason_app, false),
    OTHER(R.string.contact_us_reason_other, false);

    override fun get(): Int = label
}
