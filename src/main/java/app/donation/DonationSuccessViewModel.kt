/*
 * Holds a DonationSuccessActivity.DonationResult, a message list, a title and a body as mutable
 * nullable fields, all null until assigned.
 */
package app.donation

import androidx.lifecycle.ViewModel
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import java.util.ArrayList

class DonationSuccessViewModel : ViewModel() {
    var donationResult: DonationSuccessActivity.DonationResult? = null
    var messages: ArrayList<String>? = null
    var title: String? = null
    var body: String? = null
}
