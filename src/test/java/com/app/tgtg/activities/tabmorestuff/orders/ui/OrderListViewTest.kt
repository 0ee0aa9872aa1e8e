/*
 * Tests OrderListView, the list of active orders, against a BackendServer. setUp signs in exactly
 * one user, which activeOrder relies on through users.keys.single(). activeOrder shifts the first
 * catalogue item's pickup window relative to server time and stores an ACTIVE order on it. Tests
 * wait through TestServer.until, build OrderActivity from the intent the list started, and in one
 * case hand the order screen's result back to the list.
 */
package com.app.tgtg.activities.tabmorestuff.orders.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.model.remote.order.OrderState
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.OrderRecord

@RunWith(RobolectricTestRunner::class)
class OrderListViewTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestServer.start()
        TestServer.logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    /** A paid order (set up here: payments answer unpaid) whose pickup runs from [start] to [end] ms from now. */
    private fun activeOrder(start: Long, end: Long, quantity: Int): OrderRecord {
        val item = server.state.items.values.first()
        // Both ends are offsets from server time. For example, -7_200_000 and -3_600_000 put the
        // window from 2 h ago to 1 h ago. The item is shared, so each call moves the window of
        // every order on it.
        item.pickupStart = server.state.now() + start
        item.pickupEnd = server.state.now() + end
        // single() throws unless exactly one user exists; setUp's logIn creates that one.
        val order = OrderRecord(server.state.newId(), server.state.users.keys.single(), item, quantity, server.state.now())
        order.state = OrderState.ACTIVE
        server.state.orders[order.id] = order
        return order
    }

    @Test
    fun listsActiveOrdersAndATapOpensTheOrder() {
        // A paid order (set up here: payments answer unpaid), its pickup later today.
        val order = activeOrder(3_600_000, 7_200_000, 2)
        val item = order.item

        val screen = Robolectric.buildActivity(OrderListView::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvOrders)
        // The list fills only after the server answers, so the test waits up to 10 s for one row.
        assertTrue(TestServer.until { list.childCount == 1 })
        val row = list.getChildAt(0) as LinearLayout
        // The row's second child holds quantity and name. For example, quantity 2 reads "2× "
        // followed by the item name.
        assertEquals("2× ${item.name}", (row.getChildAt(1) as TextView).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.error_view).visibility)
        row.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, opened.component!!.className)
        assertEquals(order.id, opened.getStringExtra(OrderActivity.EXTRA_ORDER_ID))
    }

    @Test
    fun theListIsShownAgainAfterTurningTheDevice() {
        activeOrder(3_600_000, 7_200_000, 1)
        val controller = Robolectric.buildActivity(OrderListView::class.java).setup().visible()
        assertTrue(TestServer.until { controller.get().findViewById<RecyclerView>(R.id.rvOrders).childCount == 1 })
        // Adds the landscape qualifier and applies it through the controller. controller.get() is
        // called in every round, so the check reads whichever instance the controller holds.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        // The restored list finds its place on the new screen and holds the order again.
        assertTrue(TestServer.until { controller.get().findViewById<RecyclerView>(R.id.rvOrders)?.adapter?.itemCount == 1 })
    }

    @Test
    fun withoutActiveOrdersSaysSo() {
        val screen = Robolectric.buildActivity(OrderListView::class.java).setup().visible().get()
        // With no orders on the server, the error view shows with the no-active-orders title.
        assertTrue(TestServer.until { screen.findViewById<View>(R.id.error_view).visibility == View.VISIBLE })
        assertEquals(screen.getString(R.string.orders_list_error_no_active_orders_title), screen.findViewById<TextView>(R.id.error_title).text.toString())
    }

    @Test
    fun anOrderWhosePickupEndedStaysListedUntilAnswered() {
        // Pickup ran from 2 h ago to 1 h ago, so the window has ended when the order screen opens.
        val order = activeOrder(-7_200_000, -3_600_000, 1)

        val screen = Robolectric.buildActivity(OrderListView::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvOrders)
        assertTrue(TestServer.until { list.childCount == 1 })
        list.getChildAt(0).performClick()
        // The order screen is built from the intent the list started; it is this screen that
        // raises the popup.
        Robolectric.buildActivity(OrderActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        // "Did you collect?" - yes: the order is collected and leaves the active ones.
        val yes = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<TextView>(R.id.btnPositive) }
        // Waits until the latest popup's positive button shows the collected text before tapping
        // it.
        assertTrue(TestServer.until { yes()?.text == screen.getString(R.string.order_status_unredeemed_popup_collected_positive) })
        yes()!!.performClick()
        assertTrue(TestServer.until { order.state == OrderState.REDEEMED })
    }

    @Test
    fun anOrderCollectedOnTheOrderScreenLeavesTheList() {
        // Pickup began 1 h ago and ends in 1 h, so collecting is open now.
        val order = activeOrder(-3_600_000, 3_600_000, 1)

        val screen = Robolectric.buildActivity(OrderListView::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvOrders)
        assertTrue(TestServer.until { list.childCount == 1 })
        list.getChildAt(0).performClick()
        // The list starts the order screen for a result; the intent is kept so the result can be
        // fed back to it.
        val opened = shadowOf(screen).nextStartedActivityForResult.intent
        val orderScreen = Robolectric.buildActivity(OrderActivity::class.java, opened).setup().get()
        val collect = orderScreen.findViewById<View>(R.id.tapToCollectBtn)
        assertTrue(TestServer.until { collect.isEnabled })
        collect.performClick()
        val slider = orderScreen.findViewById<OrderRedeemer>(R.id.orderRedeemer).getChildAt(0) as SeekBar
        // Puts the slider at its max, then calls the stop-tracking listener directly, as a drag to
        // the end would.
        slider.progress = slider.max
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // Waits until the order screen has set result code 130; that code and the result intent
        // are passed back below unchanged.
        assertTrue(TestServer.until { shadowOf(orderScreen).resultCode == 130 })
        // The user goes back: the list hears the order screen's answer and loads again.
        shadowOf(screen).receiveResult(opened, shadowOf(orderScreen).resultCode, shadowOf(orderScreen).resultIntent)
        // After the reload the list is empty and the error view is visible.
        assertTrue(TestServer.until { list.childCount == 0 && screen.findViewById<View>(R.id.error_view).visibility == View.VISIBLE })
    }
}
