package voucherui

import androidx.lifecycle.ViewModel

/** The voucher screen's view model; the screen keeps the shown voucher itself. */
class VoucherDetailViewModel : ViewModel()
