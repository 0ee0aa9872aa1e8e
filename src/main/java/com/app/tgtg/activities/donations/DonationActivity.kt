package com.app.tgtg.activities.donations

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.callbacks.CallbackDispatcher
import app.checkout.PaymentCallback
import app.support.getItemDisplayName
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.model.remote.item.response.Item

/**
 * A donation: the bag (extra "item") is bought for someone in need. The donate button opens the
 * checkout in donation mode (one to three bags, tagged "CHECKOUT"); a payment that had to leave
 * the app and could not, reopens it with the "payment app missing" notice.
 */
class DonationActivity : BaseActivity(), PaymentCallback {

    private var item: Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation)
        item = intent.getParcelableExtra("item")
        val current = item
        if (current == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.titleEnd).text = getItemDisplayName(this, current)
        findViewById<LinearLayout>(R.id.ibBackContainer).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnPositive).setOnClickListener { openCheckout() }
        addDisposable(marginEmmitter.subscribe { offset -> CallbackDispatcher(this, 5).accept(offset) })
    }

    private fun openCheckout() {
        if (supportFragmentManager.findFragmentByTag("CHECKOUT") != null) return
        EmbeddedCheckoutFragment.newInstance(item, "donation", RETURN_URL).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onRedirect(item: Item, returnUrl: String) {
        EmbeddedCheckoutFragment.newInstanceNoProvider(item, "donation", returnUrl, true)
            .show(supportFragmentManager, "CHECKOUT")
    }

    companion object {
        const val RETURN_URL = "adyencheckout://donation.example"
    }
}
