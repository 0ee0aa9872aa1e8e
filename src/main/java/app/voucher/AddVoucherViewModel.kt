package app.voucher

import androidx.lifecycle.ViewModel

/** State of the "add voucher" screen: the code last sent, kept across configuration changes. */
class AddVoucherViewModel : ViewModel() {
    var lastCode: String? = null
}
