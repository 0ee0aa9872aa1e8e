/*
 * Drives the hidden server picker on the profile screen under Robolectric, against a local
 * BackendServer that each test starts and logs into. Seven taps on the version label open a popup
 * whose radio group lists the built-in server and the environments the server returns from GET
 * /env/v1/list.json. Confirming a choice shows a yes/no popup. The tests check the listing, that a
 * newly picked server receives the next request, that answering no keeps the stored choice, and
 * that the currentServer preference is what ApiClient uses as its base URL.
 */
package app.popup

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.model.remote.Server
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class ServerPickerTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestServer.start()
        TestServer.logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Clicks the version label the given number of times, then drains the main looper once so work
     * posted by the clicks runs before the caller looks for a popup. The taps add up across calls,
     * so six here and one more later still make seven.
     */
    private fun tapVersion(profile: ProfileActivity, times: Int) {
        repeat(times) { profile.findViewById<View>(R.id.tvVersion).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the most recent popup window Robolectric recorded for the application. It is null
     * until a popup has been shown, which the seven-tap test relies on.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** Taps the version [taps] more times to open the picker and asks to switch to the built-in server. */
    private fun chooseBuiltIn(profile: ProfileActivity, taps: Int): android.widget.PopupWindow {
        tapVersion(profile, taps)
        val picker = latestPopup()
        val group = picker.contentView.findViewById<RadioGroup>(R.id.rgServerSelector)
        // The built-in server and the stand-in's own environment, the one chosen in settings.
        assertTrue(TestServer.until { group.childCount == 2 })
        // Radio ids equal list positions in these tests, so id 0 is the built-in server; the
        // second test reads id 2 the same way.
        group.check(0)
        // Confirming does not switch servers yet. It opens the yes/no popup, which the caller
        // answers with btnPositive or btnNegative.
        picker.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return picker
    }

    @Test
    fun thePickerListsTheEnvironmentsTheServerReturns() {
        tapVersion(Robolectric.buildActivity(ProfileActivity::class.java).setup().get(), 7)
        val group = latestPopup().contentView.findViewById<RadioGroup>(R.id.rgServerSelector)
        TestServer.expect("the stand-in's environment listed") { group.childCount == 2 }
        // The preselected button is the environment already chosen in settings. Its label is the
        // name, a newline, then the base URL.
        assertEquals("Local stand-in\n${server.state.baseUrl}", group.findViewById<RadioButton>(group.checkedRadioButtonId).text.toString())
        // The request log shows that the picker fetched the list from the local server.
        assertTrue(server.state.requests.contains("GET /env/v1/list.json"))
    }

    @Test
    fun aSecondListedServerIsPickedAndUsedAtOnce() {
        // A second server keeps its own request log, so any request that reaches it can only come
        // from the newly picked URL.
        val second = BackendServer().apply { start() }
        try {
            // Added before the picker opens, Second becomes the third entry after the built-in
            // server and the first server's own environment.
            server.state.environments.add(Server("Second", second.state.baseUrl, false))
            tapVersion(Robolectric.buildActivity(ProfileActivity::class.java).setup().get(), 7)
            val picker = latestPopup()
            val group = picker.contentView.findViewById<RadioGroup>(R.id.rgServerSelector)
            TestServer.expect("both environments listed") { group.childCount == 3 }
            assertEquals("Second\n${second.state.baseUrl}", group.findViewById<RadioButton>(2).text.toString())
            group.check(2)
            picker.contentView.findViewById<View>(R.id.btnConfirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            latestPopup().contentView.findViewById<View>(R.id.btnPositive).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // A fresh profile screen and seven more taps trigger a new list request. That request
            // must reach the second server, which shows the choice applies without a restart.
            tapVersion(Robolectric.buildActivity(ProfileActivity::class.java).setup().get(), 7)
            TestServer.expect("the picked server asked") { second.state.requests.contains("GET /env/v1/list.json") }
        } finally {
            second.stop()
        }
    }

    @Test
    fun answeringNoKeepsTheServer() {
        // The stored choice before the picker opens. It may be null, and the final comparison
        // holds either way.
        val before = PreferencesStore.appsettings.getString("currentServer", null)
        val picker = chooseBuiltIn(Robolectric.buildActivity(ProfileActivity::class.java).setup().get(), 7)
        latestPopup().contentView.findViewById<View>(R.id.btnNegative).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker closes on no as well, but the preference must stay unchanged.
        assertFalse(picker.isShowing)
        assertEquals(before, PreferencesStore.appsettings.getString("currentServer", null))
    }

    @Test
    fun sevenTapsOpenThePickerAndTheChosenServerIsWhatTheApiClientUses() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Six taps are one short, so no popup exists yet.
        tapVersion(profile, 6)
        assertNull(latestPopup())
        // chooseBuiltIn supplies the seventh tap, then selects the built-in server and confirms.
        val picker = chooseBuiltIn(profile, 1)
        latestPopup().contentView.findViewById<View>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(picker.isShowing)

        val stored = PreferencesStore.appsettings.getString("currentServer", null)!!
        // The preference holds the Server as JSON. Decoding it with the shared AppConfig.json
        // instance yields the built-in URL.
        assertEquals("http://localhost:8080/", AppConfig.json.decodeFromString(Server.serializer(), stored).url)
        // Clearing the cached server makes baseUrl() resolve again, so this assertion checks the
        // stored value rather than a cached one.
        ApiClient.currentServer = null
        assertEquals("http://localhost:8080/", ApiClient.baseUrl())
    }
}
