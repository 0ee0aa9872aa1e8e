package app.order.notification

import android.content.Intent
import android.view.View
import com.app.tgtg.activities.orderview.UpsellStoresActivity

/** Tap on the upsell card: opens the stores near the order's pickup location. */
class UpsellClickListener(private val card: UpsellCardView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(card.context, UpsellStoresActivity::class.java)
        card.pickupLocation?.latLngInfo?.let {
            intent.putExtra("latitude", it.latitude)
            intent.putExtra("longitude", it.longitude)
        }
        card.context.startActivity(intent)
    }
}
