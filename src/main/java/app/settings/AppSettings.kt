package app.settings

import android.content.SharedPreferences
import app.gateway.local.AppConfig
import app.session.PaymentSession
import app.storage.PreferencesStore
import app.storage.SecureStore

/**
 * Payment settings kept on the device: the saved cards the user allowed to pay with biometrics
 * (per user, as a comma list under "_storeCardNoBio") and the payment in progress while the app is
 * away at a bank or wallet.
 */
object AppSettings {

    private const val SAVED_CARDS_KEY = "_storeCardNoBio"

    /**
     * The name of the location the user picked for browsing (kept per user under "_yourlocation");
     * "No selected location" when none was picked.
     */
    @JvmStatic
    fun selectedLocationName(): String =
        preferences().getString("${AppConfig.instance.user.userId}_yourlocation", null) ?: "No selected location"

    @JvmStatic
    fun preferences(): SharedPreferences = PreferencesStore.usersettings

    /** The card identifiers saved for the current user, in the order they were added. */
    @JvmStatic
    fun cardIdentifiers(): List<String> =
        SecureStore.get(AppConfig.instance.user.userId, SAVED_CARDS_KEY, preferences())
            ?.split(",")?.filter { it.isNotEmpty() }.orEmpty()

    @JvmStatic
    fun getSavedCardIds(): List<String> = cardIdentifiers()

    @JvmStatic
    fun getSession(): PaymentSession = PaymentSession(
        preferences().getString("paymentSessionId", null),
        preferences().getLong("paymentSessionTimestamp", 0L)
    )

    @JvmStatic
    fun saveSession(paymentId: String?) {
        preferences().edit().putString("paymentSessionId", paymentId)
            .putLong("paymentSessionTimestamp", if (paymentId == null) 0L else System.currentTimeMillis()).apply()
    }
}
