/*
 * Builds its layout in code: a horizontal bar with a back button and a title, above a FrameLayout
 * that hosts OrdersFragment. The container's generated id is saved in the instance state and
 * reused when the activity is recreated, so the fragment manager can put the restored fragment
 * back into a view with the same id. The fragment is added only on the first creation.
 */
package com.app.tgtg.activities.tabmorestuff.orders.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.landing.ViewClickHandler
import app.orders.OrdersFragment
import app.support.dpToPx
import com.app.tgtg.R

/**
 * The user's orders on a screen of their own (opened from help for a result): a title bar with a
 * back button (ViewClickHandler's order-list case) over the orders list.
 */
class OrderListView : AppCompatActivity() {

    /**
     * Holds the container's id so onSaveInstanceState can store it; it is set in onCreate before
     * any save can happen.
     */
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
            addView(ImageButton(context).apply {
                setImageResource(R.drawable.ic_onboarding_back_arrow)
                contentDescription = getString(R.string.store_signup_back)
                setOnClickListener(ViewClickHandler(this@OrderListView, BACK))
            }, LinearLayout.LayoutParams(40.dpToPx(), 40.dpToPx()))
            addView(TextView(context).apply {
                setText(R.string.help_your_orders)
                textSize = 18f
                setPadding(12.dpToPx(), 0, 0, 0)
            })
        }
        val container = FrameLayout(this).apply {
            // A restored fragment needs a container with its old id, so the saved id is reused;
            // takeIf drops View.NO_ID, and a missing value falls back to a new generated id.
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
                ?: View.generateViewId()
        }
        containerId = container.id
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            // A height of 0 with weight 1 gives the container all the vertical space that the bar
            // leaves.
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // After recreation the fragment manager restores OrdersFragment by itself; replacing it
        // again would throw that instance away for a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, OrdersFragment()).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored after super, so the next onCreate can reuse this id.
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        /** ViewClickHandler's kind for this screen's back button (its default case). */
        const val BACK = 3

        private const val KEY_CONTAINER_ID = "order_list_container_id"
    }
}
