/*
 * Runs MainActivity against a stub backend to test the main screen's outer parts. These cover the
 * bottom bar tabs and their fragments, the business-only store tab and mode toggle, and push-token
 * registration. They also cover the in-app update prompt, the alert banner popup, and the banner
 * and popup for an order to collect. start() gives each test a fresh server and user. Tests that
 * change the user record, such as marking it a business user, do so before logIn. Waits go through
 * until with a 50 ms tick, and texts() lets a test look for a string anywhere on screen.
 */
package app.main.push

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.callbacks.ViewActionRunnable
import app.discover.ui.DiscoverFragment
import app.discover.ui.MenuFragment
import app.favorites.FavoritesFragment
import app.storage.PreferencesStore
import app.ui.fade.BrowseMapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import com.app.tgtg.model.remote.order.OrderState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import stubs.server.UserRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainViewTest {
    private val tick = Duration.ofMillis(50)
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun start() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
    }

    @After
    fun stop() = server.stop()

    private fun logIn() {
        TestServer.signIn(server, user)
    }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Collects every TextView's text depth first in child order; for example, a layout holding a
     * title and a button (a TextView subclass) gives both strings in that order.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theBottomBarSwitchesBetweenTheTabs() {
        logIn()
        TestServer.googlePlay()
        val activity = main()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        assertTrue(activity.currentFragment() is DiscoverFragment)
        // A plain user has no store tab.
        assertNull(bar.menu.findItem(R.id.item_mystore))
        // Each tab id is paired with the fragment class it must show; discover comes last, so the
        // loop ends where the screen started.
        val tabs = listOf(R.id.item_browse to BrowseMapFragment::class.java, R.id.item_favourites to FavoritesFragment::class.java,
            R.id.item_more to MenuFragment::class.java, R.id.item_discover to DiscoverFragment::class.java)
        for ((id, type) in tabs) {
            bar.selectedItemId = id
            // Idles so the tab's fragment transaction has committed before currentFragment is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(type.isInstance(activity.currentFragment()))
            assertTrue(bar.menu.findItem(id).isChecked)
        }
        // The debug drawer stays locked for a user.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START))
    }

    @Test
    fun aBusinessUserStartsOnTheStoreAndTheModeToggleSwapsTheMenu() {
        user.isBusiness = true
        logIn()
        val activity = main()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        assertTrue(activity.currentFragment() is FragmentMyStore)
        assertNotNull(bar.menu.findItem(R.id.item_mystore))
        bar.selectedItemId = R.id.item_discover
        shadowOf(Looper.getMainLooper()).idle()
        val discover = activity.currentFragment() as DiscoverFragment
        // After this runs, the test expects business mode off in settings, the store tab gone and
        // discover still checked.
        ViewActionRunnable(discover, 2).run()
        shadowOf(Looper.getMainLooper()).idle()
        // The default is true, so a missing key fails the check as well as a true value does.
        assertFalse(PreferencesStore.settings.getBoolean("isBusinessMode", true))
        assertNull(bar.menu.findItem(R.id.item_mystore))
        assertTrue(bar.menu.findItem(R.id.item_discover).isChecked)
    }

    @Test
    fun thePushTokenIsRegisteredOnceWithTheServer() {
        logIn()
        PreferencesStore.appsettings.edit().putBoolean("_googlePlayAvailable", true).commit()
        main()
        // Waits until a token is saved locally, then requires the server to hold exactly that one
        // token; single() throws if it holds none or several.
        assertTrue(until(tick) { PreferencesStore.appsettings.getString(MainPresenter.KEY_PUSH_TOKEN, null) != null })
        assertEquals(user.pushTokens.single(), PreferencesStore.appsettings.getString(MainPresenter.KEY_PUSH_TOKEN, null))
        // A second start of the screen must not send the token again; idling a second gives any
        // resend time to reach the request log.
        main()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, server.state.requests.count { it.contains("savePushToken") })
    }

    @Test
    fun aDownloadedUpdateIsOfferedForInstall() {
        logIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val updates = FakeAppUpdateManager(activity)
        // Puts the FakeAppUpdateManager into MainView's private lifecycleRelay field, so the
        // screen reads update state from the fake.
        MainView::class.java.getDeclaredField("lifecycleRelay").apply { isAccessible = true }.set(activity.mainView, updates)
        // Offers an update with version code 2.
        updates.setUpdateAvailable(2)
        val info = updates.appUpdateInfo.result
        // The fake lets the user accept only after a flow has been started, so these steps keep
        // that order through to a finished download.
        updates.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 1)
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()
        // Pausing and resuming takes the screen through onResume, after which the
        // download-complete text is expected somewhere in the window.
        controller.pause().resume()
        val prompt = activity.getString(R.string.in_app_update_download_complete)
        assertTrue(until(tick) { activity.window.decorView.texts().contains(prompt) })
    }

    @Test
    fun tappingBesideTheBannerPopupPutsItAway() {
        logIn()
        val activity = main()
        val view = activity.mainView
        view.showAlertBanner(R.string.banner_whats_next, true, false, false, "", {})
        val background = view.findViewById<View>(R.id.clPopupBackground)
        assertEquals(View.VISIBLE, background.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.svPopupBox).visibility)
        // A tap on the dim background hides the background, the box and its pointer triangle.
        background.performClick()
        assertTrue(until(tick) { background.visibility == View.GONE })
        assertEquals(View.GONE, view.findViewById<View>(R.id.svPopupBox).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivTriangle).visibility)
    }

    @Test
    fun anOrderToCollectShowsItsBannerAndItsEndedPickupThePopup() {
        logIn()
        val item = server.state.items.values.first()
        // The pickup window is 10 to 20 minutes ahead, in milliseconds.
        item.pickupStart = server.state.now() + 600_000
        item.pickupEnd = server.state.now() + 1_200_000
        val order = OrderRecord(server.state.newId(), user.id, item, 1, server.state.now()).also { it.state = OrderState.ACTIVE }
        server.state.orders[order.id] = order
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val banner = activity.findViewById<View>(R.id.alertBanner)
        assertTrue(until(tick) { banner.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.banner_your_order), banner.findViewById<TextView>(R.id.tvBannerTitle).text.toString())
        banner.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, opened.component!!.className)
        assertEquals(order.id, opened.getStringExtra(OrderActivity.EXTRA_ORDER_ID))
        // Its pickup ends uncollected: back on the main screen the banner goes and a popup tells of
        // the change, whose button opens the orders.
        server.state.clockOffsetMillis = 1_800_000
        controller.pause().resume()
        // Re-read on every poll, because the popup window appears only after the resume has been
        // handled.
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<View>(R.id.btnPositive) }
        assertTrue(until(tick) { popup() != null && banner.visibility == View.GONE })
        popup()!!.performClick()
        // The order page's intent was already read, so this read returns the start made by the
        // popup button.
        assertEquals(OrderListView::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
