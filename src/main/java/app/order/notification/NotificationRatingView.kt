package app.order.notification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.locationpicker.TaggedClickHandler
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The card that asks to rate a collected order (opened from the rating notification): the store,
 * five stars and "submit". Submitting sends the overall score to the server; then the stars,
 * helper text and button fade out, the card shrinks around the "thanks" title
 * (TaggedClickHandler kind 2) and stays in its rated state. A failed send lets the user retry.
 */
class NotificationRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val starRating: StarRatingView

    /** The views that fade out once the rating is sent. */
    @JvmField
    val fadingViews: List<View>

    private var orderId: String? = null

    /** True once the rating has been sent and the card shows its thanks. */
    var rated = false
        private set

    init {
        inflate(context, R.layout.notification_rating_view, this)
        starRating = findViewById(R.id.starRating)
        fadingViews = listOf(starRating, findViewById(R.id.ratingHelperText))
        val submit = findViewById<Button>(R.id.btnSubmit)
        submit.isEnabled = false
        starRating.onRatingChanged = { score -> submit.isEnabled = score > 0 && !rated }
        submit.setOnClickListener { submitRating() }
    }

    /** Shows the card for order [orderId] collected at [storeName]. */
    fun bind(orderId: String, storeName: String?) {
        this.orderId = orderId
        findViewById<TextView>(R.id.cardName).text = storeName.orEmpty()
    }

    private fun submitRating() {
        val id = orderId ?: return
        val score = starRating.rating
        if (score == 0) return
        val submit = findViewById<Button>(R.id.btnSubmit)
        val helper = findViewById<TextView>(R.id.ratingHelperText)
        submit.isEnabled = false
        starRating.setStarsEnabled(false)
        scope.launch {
            val sent = runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.rateOrder(id, OrderRatingItem(Rating(score), Rating(0), Rating(0))).isSuccessful
            }.getOrDefault(false)
            if (sent) {
                rated = true
                TaggedClickHandler(this@NotificationRatingView, 2).accept(null)
            } else {
                helper.setText(R.string.notification_rating_send_failed)
                submit.isEnabled = true
                starRating.setStarsEnabled(true)
            }
        }
    }

    /** The shrink has ended: only the store and the thanks stay. */
    fun onCollapsed() {
        fadingViews.forEach { it.visibility = View.GONE }
        findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
        findViewById<TextView>(R.id.title).visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }
}
