package app.tracking

import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings

/**
 * The app's event tracking. Events and user properties are kept in [events] and [userProperties];
 * the analytics and marketing SDKs they would reach are stand-ins (see the README).
 */
object Analytics {
    @JvmField
    val instance = this

    val events = mutableListOf<Pair<AnalyticsEvent, Map<String, Any?>>>()
    val userProperties = mutableMapOf<String, Any?>()

    fun track(event: AnalyticsEvent) {
        events.add(event to emptyMap())
    }

    fun track(event: AnalyticsEvent, key: String, value: Any?) {
        events.add(event to mapOf(key to value))
    }

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun trackEvent(event: AnalyticsEvent, key: String, value: Any?) = track(event, key, value)

    @JvmStatic
    fun setUserData(user: UserData) {
        userProperties["userId"] = user.userId
        userProperties["email"] = user.email
    }

    @JvmStatic
    fun setUserSettings(user: UserData, settings: UserSettings) {
        setUserData(user)
        userProperties["hasAnyVouchers"] = settings.hasAnyVouchers
    }

    @JvmStatic
    fun setPushNotificationsEnabled(enabled: Boolean) {
        userProperties["pushNotificationsEnabled"] = enabled
    }
}
