/*
 * Keeps every tracked event and user property in memory, in the two collections below, rather than
 * sending them anywhere. The many entry points (log, track and screen variants) all end in one of
 * two shapes of record: an event with an empty map, or an event with a map of properties. The
 * setters for user, settings, session and app details only write keys into the property map, where
 * a later value for a key replaces the earlier one. Nothing in this object ever removes entries,
 * so both collections keep growing for as long as the process lives.
 */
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

    /**
     * Entries are added in call order. An event logged without a property gets an empty map, so
     * the second value of a pair is never null.
     */
    val events = mutableListOf<Pair<AnalyticsEvent, Map<String, Any?>>>()
    /**
     * A key set to null stays in the map with a null value rather than being removed.
     */
    val userProperties = mutableMapOf<String, Any?>()

    fun track(event: AnalyticsEvent) {
        events.add(event to emptyMap())
    }

    fun track(event: AnalyticsEvent, key: String, value: Any?) {
        events.add(event to mapOf(key to value))
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent) = track(event)

    @JvmStatic
    fun logEventWithProperty(event: AnalyticsEvent, key: String, value: Any?) = track(event, key, value)

    @JvmStatic
    fun logEventWithProperties(event: AnalyticsEvent, properties: Map<String, Any?>) {
        // The caller's map is copied into a new HashMap, so later changes to that map do not alter
        // the event already recorded.
        events.add(event to HashMap(properties))
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, key: String, value: Any?) = track(event, key, value)

    @JvmStatic
    fun logEventWithParam(event: AnalyticsEvent, key: String, value: String) = track(event, key, value)

    /** Records that a screen was shown. */
    @JvmStatic
    fun trackScreen(screen: AnalyticsEvent) = track(screen)

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun trackEvent(event: AnalyticsEvent, key: String, value: Any?) = track(event, key, value)

    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any?>) = logEventWithProperties(event, properties)

    @JvmStatic
    fun setUserData(user: UserData) {
        userProperties["userId"] = user.userId
        userProperties["email"] = user.email
    }

    @JvmStatic
    fun setUserSettings(user: UserData, settings: UserSettings) {
        // The user's id and email are written first, so a single call sets all three keys.
        setUserData(user)
        userProperties["hasAnyVouchers"] = settings.hasAnyVouchers
    }

    @JvmStatic
    fun setPushNotificationsEnabled(enabled: Boolean) {
        userProperties["pushNotificationsEnabled"] = enabled
    }

    /** The user changed the account's country. */
    fun trackCountryChange(countryIso: String) = track(AnalyticsEvent.ACTION_COUNTRY_CHANGED, "Country", countryIso)

    /** A screen was shown, with one property. */
    fun trackScreen(event: AnalyticsEvent, key: String, value: Any?) = track(event, key, value)

    /** The analytics tools were allowed and started. */
    fun initialise(application: android.app.Application) {
        userProperties["initialised"] = true
    }

    fun configure(application: android.app.Application) {
        userProperties["configured"] = true
    }

    fun startSession(application: android.app.Application) {
        // Each call overwrites the previous start time with the current wall-clock milliseconds.
        userProperties["sessionStarted"] = System.currentTimeMillis()
    }

    fun setAppProperties(vertical: String?, resourceName: String?) {
        userProperties["vertical"] = vertical
        userProperties["resourceName"] = resourceName
    }

    fun setVertical(vertical: String?) {
        userProperties["vertical"] = vertical
    }

    fun setUser(userId: String?, email: String?) {
        userProperties["userId"] = userId
        userProperties["email"] = email
    }

    fun setUserId(userId: String?) {
        userProperties["userId"] = userId
    }

    /** Adds every key of [properties] to the user properties. */
    @JvmStatic
    fun setUserProperties(properties: org.json.JSONObject) {
        // Each key of the JSON object is copied over any existing property of the same name; keys
        // that are not in the object keep their old values.
        properties.keys().forEach { key -> userProperties[key] = properties.opt(key) }
    }
}
