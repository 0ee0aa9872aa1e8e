/*
 * Checks where AccessViewModel.navigateAfterLogin sends a user. routeOf builds a view model with
 * the given location flag and observes its navigation events. It turns each event into an intent
 * and records the target class name. The test then changes the stored user data between calls,
 * against one set of app settings.
 */
package dallevia

import android.os.Looper
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import app.navigation.ActivityNavigationEvent
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessViewModelTest {

    private fun routeOf(hasLocation: Boolean): String? {
        val vm = AccessViewModel(hasLocation)
        var target: String? = null
        // The cast throws if another kind of event arrives. Later events overwrite target, and it
        // stays null if none arrives before idle returns.
        vm.navigationEvent.observeForever { target = (it as ActivityNavigationEvent).createIntent(
            org.robolectric.RuntimeEnvironment.getApplication()).component?.className }
        vm.navigateAfterLogin()
        shadowOf(Looper.getMainLooper()).idle()
        return target
    }

    @Test
    fun navigateAfterLoginGoesByEmailThenOptInThenLocation() {
        // FR is listed with true and GB with false; each case below picks one of them through the
        // user's countryIso.
        AppSettingsManager.instance.setAppSettings(AppSettings(countries = arrayListOf(Country("FR", true), Country("GB", false))))
        AppConfig.instance.saveUserData(UserData(userId = "1", countryIso = "GB"))
        // A user without an email goes to HowDoesItWorkActivity even with a location.
        assertEquals(HowDoesItWorkActivity::class.java.name, routeOf(true))
        // FR prompts for the new opt-in.
        AppConfig.instance.saveUserData(UserData(userId = "1", email = "ann@example.com", countryIso = "FR"))
        assertEquals(OptInActivity::class.java.name, routeOf(true))
        AppConfig.instance.saveUserData(UserData(userId = "1", email = "ann@example.com", countryIso = "GB"))
        // A GB user with an email goes by the location flag: without a location to the picker,
        // with one to MainActivity.
        assertEquals(LocationPickerActivity::class.java.name, routeOf(false))
        assertEquals(MainActivity::class.java.name, routeOf(true))
    }
}
