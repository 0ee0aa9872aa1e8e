/*
 * Tests ContactUsActivity against a BackendServer started through TestServer. Before each test, a
 * signed-in user gets one NOT_COLLECTED order, and the test waits until the screen's loading popup
 * is hidden. chooseReason opens a row's picker dialog and taps the RecyclerView row that carries a
 * given string. shown searches every window root by reflection, so popups as well as dialogs can
 * be checked for text. Each test then inspects what the server recorded in supportRequests and
 * uploadedFiles, or what the activity started.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import app.gateway.local.AppConfig
import stubs.server.OrderRecord
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import java.io.ByteArrayInputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContactUsActivityTest {
    private lateinit var server: BackendServer
    private lateinit var activity: ContactUsActivity
    /**
     * The seeded order. The refund test looks for its id in the ticket and waits for its state to
     * change.
     */
    private lateinit var order: OrderRecord

    @Before
    fun openForm() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        // Uses the first item of the server's catalogue with quantity 1. NOT_COLLECTED is the
        // state the refund test starts from.
        order = OrderRecord(server.state.newId(), user.id, server.state.items.values.first(), 1, server.state.now())
        order.state = OrderState.NOT_COLLECTED
        server.state.orders[order.id] = order
        activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        // The loading popup closes once the orders' answer has filled the form.
        await("orders loaded") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == false }
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike TestServer.until, this fails the test at once, naming what, after 10 s. Each round
     * idles the main looper and sleeps 20 ms so answers from network threads get posted.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns every view in the tree, groups included, with each group placed after its children.
     * For example, a layout holding two texts gives [text1, text2, layout].
     */
    private fun texts(view: View): List<View> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } + view else listOf(view)

    /** The view of a shown window (dialog or popup) that holds [text]. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(text: String): View? {
        // Reads the platform's private list of root views by reflection, so popup windows not
        // tracked by ShadowDialog are searched too.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        // The whole text must match exactly; the first match wins.
        return views.flatMap { texts(it) }.firstOrNull { it is TextView && it.text.toString() == text }
    }

    private fun windowShows(text: String): Boolean = shown(text) != null

    /** Opens the list of [field] (the reason row unless told) and taps the entry [label]. */
    private fun chooseReason(label: Int, field: Int = R.id.tvSelectedReason) {
        // The tap opens a dialog sheet; idle lets it show before ShadowDialog.getLatestDialog
        // reads it.
        activity.findViewById<View>(field).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // A row is a direct child of a RecyclerView whose subtree holds a TextView with the
        // label's string. first throws, failing the test, if no row matches.
        val row = texts(sheet.window!!.decorView).first { it.parent is RecyclerView && texts(it).any { t -> t is TextView && t.text == activity.getString(label) } }
        row.performClick()
        idle()
    }

    @Test
    fun ticketWithReasonMessageAndPhotoIsSentAndThePopupShows() {
        chooseReason(R.string.contact_us_reason_account)
        activity.findViewById<TextView>(R.id.etMessage).text = "I cannot change my name"

        // The photo comes from a gallery app through the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery)
        activity.findViewById<View>(R.id.ivPickImage).performClick()
        // Keeps the started-for-result intent, so its request code can be checked and the intent
        // fed back through receiveResult.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ContactUsActivity.REQUEST_IMAGE, picker.requestCode)
        val photo = Uri.parse("content://gallery/photo/1")
        // Backs the content URI with three bytes, so the activity can open the picked file.
        shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle()

        activity.findViewById<View>(R.id.btnSubmit).performClick()
        await("ticket sent") { server.state.supportRequests.isNotEmpty() }
        val body = server.state.supportRequests.single().second
        assertTrue(body, body.contains("I cannot change my name") && body.contains("ACCOUNT"))
        // Exactly one upload is expected, and its recorded entry must appear in the ticket body,
        // tying the photo to the ticket.
        assertEquals(1, server.state.uploadedFiles.size)
        assertTrue(body, body.contains(server.state.uploadedFiles.first()))
        val title = activity.getString(R.string.post_send_popup_confirm_email_title)
        await("popup") { windowShows(title) }
    }

    @Test
    fun aTopicChosenForAnOrderProblemIsNotSentWithAnotherReason() {
        chooseReason(R.string.contact_us_reason_order)
        // Picks a topic under the order reason. The test then checks that switching the reason
        // keeps the topic out of the ticket.
        chooseReason(R.string.contact_us_topic_staff, R.id.tvSelectedTopic)
        // A second tap on the reason row within half a second is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        chooseReason(R.string.contact_us_reason_account)
        activity.findViewById<TextView>(R.id.etMessage).text = "I cannot change my name"
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        await("ticket sent") { server.state.supportRequests.isNotEmpty() }
        val body = server.state.supportRequests.single().second
        assertTrue(body, body.contains("ACCOUNT") && !body.contains("STAFF"))
    }

    @Test
    fun theEmailOfAUserWithoutOneStoredIsSentWithTheTicket() {
        // Clears the stored email, then builds a new screen in place of the one from openForm, so
        // the form starts without an email.
        AppConfig.instance.saveUserData(AppConfig.instance.userData.also { it.email = null })
        activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        await("orders loaded") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == false }
        chooseReason(R.string.contact_us_reason_account)
        activity.findViewById<TextView>(R.id.etEmail).text = "bob@example.com"
        activity.findViewById<TextView>(R.id.etMessage).text = "I cannot change my name"
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        await("ticket sent") { server.state.supportRequests.isNotEmpty() }
        val body = server.state.supportRequests.single().second
        assertTrue(body, body.contains("bob@example.com"))
    }

    @Test
    fun emptyMessageIsRefused() {
        chooseReason(R.string.contact_us_reason_account)
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvMessageError).visibility)
        // Gives any request 200 ms and one more looper pass before checking that nothing reached
        // the server.
        Thread.sleep(200)
        idle()
        assertTrue(server.state.supportRequests.isEmpty())
    }

    @Test
    fun uncollectedOrderIsRefundedToTheOriginalPayment() {
        chooseReason(R.string.contact_us_reason_payment)
        activity.findViewById<TextView>(R.id.etMessage).text = "The store was closed"
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        // Waits for the refund screen to be started for a result. Only after that is the ticket
        // checked for the order id.
        await("refund offered") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ContactUsActivity.REQUEST_REFUND, started.requestCode)
        assertTrue(server.state.supportRequests.single().second.contains(order.id))

        // Builds the refund screen from the exact intent the form sent, so its extras reach it.
        val refund = Robolectric.buildActivity(AutoRefundActivity::class.java, started.intent).setup().get()
        refund.findViewById<View>(R.id.btnPositive).performClick()
        await("refunded") { order.state == OrderState.REFUNDED_OR_CANCELLED }
        val title = refund.getString(R.string.post_send_popup_refunded_title)
        await("popup") { windowShows(title) }
        // Taps the positive button inside the latest popup, which is expected to finish the refund
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(refund.isFinishing)
    }

    @Test
    fun afterSendingThePopupAsksToConfirmTheEmailTheAnswerGoesTo() {
        chooseReason(R.string.contact_us_reason_account)
        activity.findViewById<TextView>(R.id.etMessage).text = "I cannot change my name"
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        // Matches literal English text rather than a string resource.
        await("popup") { windowShows("Confirm your email") }
        assertTrue(server.state.supportRequests.isNotEmpty())
        // The !! fails the test if no window holds a "Confirm email" view.
        shown("Confirm email")!!.performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditDataActivity::class.java.name, edit.intent.component!!.className)
        assertEquals("EMAIL", edit.intent.getStringExtra("DATA"))
    }
}
