/*
 * Shows a store name and a yes/no question asking whether the user would buy again, placed in the
 * content column that holds the R.id.title view. A tap on either answer disables both buttons and
 * sends the answer from a main-thread scope. On success the title becomes the thanks text and
 * UiTaskRunnable kind 4 runs; on failure the buttons come back. Sends still pending are cancelled
 * when the card leaves the window.
 */
package app.order.notification

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callbacks.UiTaskRunnable
import app.network.api.ApiClient
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * An order card asking "would you buy this again?". The answer goes to the server; then the
 * question fades away and the card shrinks to the store and a thank-you (UiTaskRunnable kind 4).
 * A failed send leaves the question in place.
 */
class WouldBuyAgainCardView(context: Context) : ExpandableOrderCard(context) {

    /**
     * SupervisorJob keeps one failed send from cancelling the scope, and detaching cancels only
     * its children, so the scope can still launch after the card is attached again.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val cardName = TextView(context).apply {
        id = R.id.cardName
        textSize = 16f
    }

    private val questionLayout = RelativeLayout(context).apply { id = R.id.wouldBuyAgainLayout }

    init {
        val content = findViewById<TextView>(R.id.title).parent as LinearLayout
        // Index 0 puts the store name above the title and the rest of the column.
        content.addView(cardName, 0)
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(Button(context).apply {
                setText(R.string.would_buy_again_no)
                setOnClickListener { answer(false) }
            })
            addView(Button(context).apply {
                setText(R.string.would_buy_again_yes)
                setOnClickListener { answer(true) }
            })
        }
        // The buttons row must stay the first child of questionLayout, because setAnswersEnabled
        // reads it back with getChildAt(0).
        questionLayout.addView(buttons, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        content.addView(questionLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 8.dpToPx()
        })
    }

    override fun bind(order: Order) {
        super.bind(order)
        // Falls back to the plain store name, and to an empty string when both are null.
        cardName.text = order.storeNameAndBranch ?: order.storeName.orEmpty()
        findViewById<TextView>(R.id.title).setText(R.string.discover_rating_would_buy_again)
    }

    private fun answer(wouldBuyAgain: Boolean) {
        // A tap before bind has supplied an order does nothing.
        val current = order ?: return
        // Disabled before the request, so a second tap cannot send another answer while the first
        // is in flight.
        setAnswersEnabled(false)
        scope.launch {
            val sent = runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.markWouldBuyAgain(current.orderId, WouldBuyAgainRequest(wouldBuyAgain))
            }.isSuccess
            // Any exception from the call counts as not sent and only re-enables the buttons.
            if (sent) {
                findViewById<TextView>(R.id.title).setText(R.string.discover_rating_would_buy_again_thanks)
                UiTaskRunnable(this@WouldBuyAgainCardView, 4).run()
            } else {
                setAnswersEnabled(true)
            }
        }
    }

    private fun setAnswersEnabled(enabled: Boolean) {
        val buttons = questionLayout.getChildAt(0) as LinearLayout
        for (i in 0 until buttons.childCount) buttons.getChildAt(i).isEnabled = enabled
    }

    override fun onDetachedFromWindow() {
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }
}
