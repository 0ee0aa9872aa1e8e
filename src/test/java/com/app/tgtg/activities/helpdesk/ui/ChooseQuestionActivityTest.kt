/*
 * Follows the help path from an order screen to the list of order questions. A started server with
 * a logged-in user is set up before the test. The test then writes an active order with an open
 * pickup window straight into server state and opens the order screen for it. It taps need-help,
 * starts the question screen from the intent that tap produced, and checks how the list shows and
 * reveals answers.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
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
class ChooseQuestionActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestServer.start()
        TestServer.logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun needHelpOnAnOrderOpensItsQuestionsAndATapShowsTheAnswer() {
        // A paid order (set up here: payments answer unpaid) whose pickup is open.
        val item = server.state.items.values.first()
        // Pickup runs from one hour before to one hour after server time, so the order can be
        // collected now.
        item.pickupStart = server.state.now() - 3_600_000
        item.pickupEnd = server.state.now() + 3_600_000
        // The order belongs to the only user the server holds, the one logIn created; single
        // throws if there is more than one.
        val order = OrderRecord(server.state.newId(), server.state.users.keys.single(), item, 1, server.state.now())
        order.state = OrderState.ACTIVE
        server.state.orders[order.id] = order
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("order_id", order.id)
        // visible() takes the activity past setup to a shown window before its buttons are
        // checked.
        val orderScreen = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().visible().get()
        val needHelp = orderScreen.actionsSection().findViewById<View>(R.id.btnNeedHelp)
        // The button state depends on the order loaded from the server, so until waits for both
        // the button and canCollect.
        assertTrue(TestServer.until { needHelp.visibility == View.VISIBLE && orderScreen.canCollect })
        needHelp.performClick()
        val opened = shadowOf(orderScreen).nextStartedActivity
        assertEquals(ChooseQuestionActivity::class.java.name, opened.component!!.className)

        // Starts the question screen from the exact intent the tap produced, so its extras are the
        // ones the order screen sent.
        val help = Robolectric.buildActivity(ChooseQuestionActivity::class.java, opened).setup().get()
        assertEquals(help.getString(R.string.helpdesk_topic_my_order), help.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = help.findViewById<LinearLayout>(R.id.questionList)
        // Under the title, the seven order questions, each followed by its hidden answer.
        assertEquals(15, list.childCount)
        // Child 0 is the title, so child 1 is the first question and child 2 its answer. One title
        // plus 7 question-and-answer pairs gives the 15 children above.
        val answer = list.getChildAt(2) as TextView
        assertEquals(View.GONE, answer.visibility)
        list.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(help.getString(R.string.helpdesk_my_order_answer_1), answer.text.toString())
    }
}
