/*
 * Checks how OrderActivity handles a single order fetched from a local BackendServer: collecting
 * by slider, a redeem that fails offline, an unknown id, a pickup window already past, and
 * cancelling before pickup. paidOrder() puts an ACTIVE order in server state with a pickup window
 * set relative to server time. A test then opens the activity with that order's id as "order_id",
 * and await() pumps the main looper until the screen or the server record changes. windowRoots()
 * reaches dialogs drawn in their own windows outside the activity's view tree.
 */
package com.app.tgtg.activities.orderview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.app.tgtg.R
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.OrderRecord

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun stop() = server.stop()

    /**
     * Loops until check() holds, draining the main looper and sleeping 20 ms between tries. It
     * fails with "timed out" and the given label once 10 s have passed.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): List<View> {
        // Reads WindowManagerGlobal's private mViews list through reflection on its singleton,
        // giving the root views of the windows it tracks, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        return global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    }

    /** A paid order whose pickup is open now (set up here: payments answer unpaid). */
    private fun paidOrder(endsIn: Long = 3_600_000, startsIn: Long = -7_200_000): OrderRecord {
        // Changes the pickup window of the first item itself, so the new times apply to that
        // server item.
        val item = server.state.items.values.first()
        // With the defaults, pickup opened 2 h ago (startsIn = -7_200_000) and closes in 1 h
        // (endsIn = 3_600_000).
        item.pickupStart = server.state.now() + startsIn
        item.pickupEnd = server.state.now() + endsIn
        val user = server.state.users.values.first()
        // One unit bought at the server's current time, stored as ACTIVE.
        return OrderRecord(server.state.newId(), user.id, item, 1, server.state.now()).also {
            it.state = OrderState.ACTIVE
            server.state.orders[it.id] = it
        }
    }

    @Test
    fun paidOrderShowsReadyAndIsCollected() {
        val order = paidOrder()
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", order.id)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val collect = activity.findViewById<View>(R.id.tapToCollectBtn)
        // Collect is enabled only after the order has loaded, hence the wait.
        await("collect enabled") { collect.isEnabled }
        assertEquals(order.item.name, activity.findViewById<TextView>(R.id.tvBottomsheetItemName).text.toString())

        collect.performClick()
        // The SeekBar is the first child of the OrderRedeemer.
        val slider = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).getChildAt(0) as SeekBar
        // Setting progress does not fire onStopTrackingTouch, so the listener is called by hand to
        // act as a finished swipe to the end.
        slider.progress = slider.max
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        await("redeemed") { order.state == OrderState.REDEEMED }
        // The state text shown is the literal "REDEEMED".
        await("screen shows redeemed") { activity.findViewById<TextView>(R.id.tvOrderState).text == "REDEEMED" }
    }

    @Test
    fun aRedeemThatFailsOfflineSaysSoAndCanBeSwipedAgain() {
        val order = paidOrder()
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", order.id)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val collect = activity.findViewById<View>(R.id.tapToCollectBtn)
        await("collect enabled") { collect.isEnabled }
        collect.performClick()
        // The server is stopped after collect is tapped but before the swipe, so only the redeem
        // call fails.
        server.stop()
        val slider = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).getChildAt(0) as SeekBar
        slider.progress = slider.max
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        await("error shown") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.generic_err_undefined_error) }
        // After the error the slider is enabled again, back at 0, and the server's order stays
        // ACTIVE.
        assertTrue(slider.isEnabled)
        assertEquals(0, slider.progress)
        assertEquals(OrderState.ACTIVE, order.state)
    }

    @Test
    fun unknownOrderEndsTheScreen() {
        // "404" is an id no seeded order has.
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", "404")
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        await("finished") { activity.isFinishing }
    }

    @Test
    fun pastPickupAsksWhetherCollectedAndReportsNotCollected() {
        // Pickup ended an hour ago (endsIn = -3_600_000) after opening 2 h ago, so the screen asks
        // whether the order was collected.
        val order = paidOrder(endsIn = -3_600_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", order.id)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val title = activity.getString(R.string.order_status_unredeemed_popup_title)
        await("did-you-collect prompt") { windowRoots().any { it.findViewById<TextView>(R.id.tvTitle)?.text == title } }
        // btnNegative in that prompt reports the order as not collected.
        windowRoots().first { it.findViewById<TextView>(R.id.tvTitle)?.text == title }.findViewById<View>(R.id.btnNegative).performClick()
        await("reported not collected") { order.state == OrderState.NOT_COLLECTED }
    }

    @Test
    fun orderBeforePickupIsCancelled() {
        // Pickup opens in 2 h and closes in 3 h, so it has not started yet.
        val order = paidOrder(endsIn = 10_800_000, startsIn = 7_200_000)
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", order.id)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val cancel = activity.actionsSection().findViewById<View>(R.id.btnCancel)
        // lastState must be set too, so the test knows the order has loaded before the cancel
        // button's visibility counts.
        await("cancel offered") { activity.lastState != null && cancel.visibility == View.VISIBLE }
        cancel.performClick()
        val title = activity.getString(R.string.cancel_order_popup_title)
        // Confirms the cancel prompt through its btnPositive.
        windowRoots().first { it.findViewById<TextView>(R.id.tvTitle)?.text == title }.findViewById<View>(R.id.btnPositive).performClick()
        await("cancelled") { order.state == OrderState.REFUNDED_OR_CANCELLED }
        // After a successful cancel the activity's result code is 123.
        await("screen shows cancelled") { shadowOf(activity).resultCode == 123 }
    }
}
