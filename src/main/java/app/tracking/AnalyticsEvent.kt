package app.tracking

/** The tracked events, by the names the screens use. */
enum class AnalyticsEvent {
    CORE_LANDING_PRESENTED,
    ACTION_TRACKING_LANDING_BUTTONS,
}
