/*
 * Tests the help screen reached from the More tab's contact-us entry on a logged-in main screen.
 * The help page's second child leads through ChooseTopicActivity to ContactUsActivity with an
 * ACCOUNT entry, and its third child starts OrderListView for a result. Robolectric only records
 * started activities, so each intent is read from the starting activity's shadow, and the topic
 * chooser is built by hand from the captured intent.
 */
package app.discover.ui

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.app.tgtg.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.TestServer
import app.contactus.model.ContactUsEntryType
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {

    @Test
    fun contactUsGoesThroughTheTopicsToTheFormAndYourOrdersOpensTheOrderList() {
        val server = TestServer.start()
        TestServer.logIn(server)
        // setup() takes the activity through create, start and resume, so its views exist before
        // the bottom bar is touched.
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_more
        host.findViewById<android.view.View>(R.id.menuContactUs).performClick()
        // Idles the main looper so the fragment transaction that the click posts has run before
        // currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        val help = host.currentFragment() as HelpFragment
        val page = help.requireView() as ViewGroup

        // The help page's rows are found by position: index 1 must start the topic chooser and
        // index 2 the order list, so reordering the layout breaks both halves.
        page.getChildAt(1).performClick()
        val topics = shadowOf(host).nextStartedActivity
        assertEquals(ChooseTopicActivity::class.java.name, topics.component!!.className)
        val chooser = Robolectric.buildActivity(ChooseTopicActivity::class.java, topics).setup().get()
        // The account reason is the fifth child (index 4) of the chooser's root layout; the text
        // assertion below catches a shift in that order.
        val account = (chooser.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(4) as TextView
        assertEquals(chooser.getString(R.string.contact_us_reason_account), account.text.toString())
        account.performClick()
        val form = shadowOf(chooser).nextStartedActivity
        assertEquals(ContactUsActivity::class.java.name, form.component!!.className)
        assertEquals(ContactUsEntryType.ACCOUNT, form.getParcelableExtra<ContactUsEntryData>("entryData")!!.entryType)

        // Idles after the click so any start the click posts has happened before the started
        // activity is read.
        page.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val orders = shadowOf(host).nextStartedActivityForResult
        assertEquals(OrderListView::class.java.name, orders.intent.component!!.className)
        assertEquals(1000, orders.requestCode)
        server.stop()
    }
}
