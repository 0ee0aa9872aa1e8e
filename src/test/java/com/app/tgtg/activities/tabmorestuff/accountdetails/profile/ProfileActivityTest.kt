package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import core.TestServer.expect
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import app.gateway.local.AppConfig
import app.profile.country.EditDataView
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.customview.MenuItemView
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
import stubs.server.UserRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun setUp() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun tearDown() = server.stop()

    /** Clicks the profile row and opens the edit screen it asks for. */
    private fun openEdit(profile: ProfileActivity, row: Int, key: String): EditDataActivity {
        // The edit screen is started for a result, so it is read from the for-result queue; the
        // intent's component and DATA extra are checked before it is built.
        profile.findViewById<View>(row).performClick()
        val started = shadowOf(profile).nextStartedActivityForResult
        assertEquals(EditDataActivity::class.java.name, started.intent.component!!.className)
        assertEquals(key, started.intent.getStringExtra("DATA"))
        return Robolectric.buildActivity(EditDataActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun showsUserAndSavesAChangedName() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The name and email rows show the stub user's values as subtitles.
        assertEquals("Ann", profile.findViewById<MenuItemView>(R.id.miName).subTitle!!.text.toString())
        assertEquals("ann@example.com", profile.findViewById<MenuItemView>(R.id.miEmail).subTitle!!.text.toString())

        val edit = openEdit(profile, R.id.miName, "NAME")
        edit.findViewById<EditText>(R.id.etTextField).setText("Bob")
        edit.findViewById<ImageButton>(R.id.ibAction).performClick()
        // Saving is asynchronous, so the test waits for the edit screen to finish before reading
        // the stub.
        expect { edit.isFinishing }
        assertEquals("Bob", server.state.users[user.id]!!.name)
        // The edit screen finishes with result code 1004, and the new name is also written to the
        // local AppConfig copy.
        assertEquals(1004, shadowOf(edit).resultCode)
        assertEquals("Bob", AppConfig.instance.userData.name)
    }

    @Test
    fun savesAChangedCountry() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val edit = openEdit(profile, R.id.miCountry, "COUNTRY")
        val list = edit.findViewById<ListView>(R.id.lvCountrySelector)
        // The country list fills after loading, so the test waits until the adapter has at least
        // one row.
        expect { list.adapter != null && list.adapter.count > 0 }
        val adapter = list.adapter as EditDataView.CountryAdapter
        // The row for DK is looked up by ISO code in the adapter's countries, so the list must
        // contain DK; clicking that row's view selects it.
        adapter.getView(adapter.countries.indexOfFirst { it.iso == "DK" }, null, list).performClick()
        edit.findViewById<ImageButton>(R.id.ibAction).performClick()
        expect { edit.isFinishing }
        assertEquals("DK", server.state.users[user.id]!!.countryIso)
    }

    @Test
    fun savesAPhoneNumberAndRemovesIt() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        var edit = openEdit(profile, R.id.miPhoneNumber, "PHONE")
        // The dial code is typed as +45, but the stub stores the country code as "45" without the
        // plus and the number separately.
        edit.findViewById<EditText>(R.id.etTextFieldDialCode).setText("+45")
        edit.findViewById<EditText>(R.id.etTextField).setText("20123456")
        edit.findViewById<ImageButton>(R.id.ibAction).performClick()
        expect { edit.isFinishing }
        assertEquals("20123456", server.state.users[user.id]!!.phoneNumber)
        assertEquals("45", server.state.users[user.id]!!.phoneCountryCode)

        // With a number saved, the edit screen offers to remove it (a row ignores a second tap within half a second).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        edit = openEdit(profile, R.id.miPhoneNumber, "PHONE")
        // On reopening, the saved values come back as +45 and 20123456, which shows the plus is
        // added back for display.
        assertEquals("+45", edit.findViewById<EditText>(R.id.etTextFieldDialCode).text.toString())
        assertEquals("20123456", edit.findViewById<EditText>(R.id.etTextField).text.toString())
        edit.findViewById<View>(R.id.miRemovePhoneNumber).performClick()
        expect { edit.isFinishing }
        // Removal leaves the stored number as an empty string, while a number that was never saved
        // stays null (see the refused-phone case below).
        assertEquals("", server.state.users[user.id]!!.phoneNumber)
    }

    @Test
    fun notificationSwitchIsSavedToTheServer() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.miNotificationSettings).performClick()
        val started = shadowOf(profile).nextStartedActivity
        val settings = Robolectric.buildActivity(NotificationSettingsActivity::class.java, started).setup().get()
        val switch = settings.findViewById<CompoundButton>(R.id.swPushNotifications)
        // Push notifications start off for a new user, and one click must turn them on both in the
        // stub and in local user data.
        assertFalse(switch.isChecked)
        switch.performClick()
        expect { server.state.users[user.id]!!.wantsPushNotifications }
        assertTrue(AppConfig.instance.userData.wantsPushNotifications())
    }

    @Test
    fun invalidEmailOrPhoneIsRefused() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val edit = openEdit(profile, R.id.miEmail, "EMAIL")
        edit.findViewById<EditText>(R.id.etTextField).setText("not-an-email")
        edit.findViewById<ImageButton>(R.id.ibAction).performClick()
        // Validation runs locally: after one idle the error is visible, the screen stays open and
        // the stub email is unchanged.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, edit.findViewById<TextView>(R.id.tvError).visibility)
        assertFalse(edit.isFinishing)
        assertEquals("ann@example.com", server.state.users[user.id]!!.email)

        // A number that is not valid for its dial code is refused the same way.
        val phone = openEdit(profile, R.id.miPhoneNumber, "PHONE")
        phone.findViewById<EditText>(R.id.etTextFieldDialCode).setText("+45")
        // 12345678 has eight digits like the accepted 20123456, but it is refused for +45 with the
        // invalid-number message.
        phone.findViewById<EditText>(R.id.etTextField).setText("12345678")
        phone.findViewById<ImageButton>(R.id.ibAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(phone.getString(R.string.profile_edit_phone_error_invalid_number), phone.findViewById<TextView>(R.id.tvError).text.toString())
        assertFalse(phone.isFinishing)
        // Still null because nothing was ever saved, not an empty string.
        assertNull(server.state.users[user.id]!!.phoneNumber)
    }

    @Test
    fun logoutConfirmedReturnsToLanding() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.miLogout).performClick()
        // Lets the confirm popup appear before its positive button is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm popup's positive button runs the logout.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val landing = shadowOf(profile).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        // Landing is started with fromLogout set to true, the local refresh token is cleared, and
        // the profile screen finishes.
        assertTrue(landing.getBooleanExtra("fromLogout", false))
        assertNull(AppConfig.instance.getRefreshToken())
        assertTrue(profile.isFinishing)
        // The ended session is reported to the server.
        expect { server.state.requests.any { it.endsWith("/logout") } }
    }
}
