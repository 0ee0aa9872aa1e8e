package app.errors

/** Why a list could not be shown; the error view offers the matching way out. */
sealed class AnalyticsError {
    /** Loading failed; [action] tries again. */
    class Retry(val action: () -> Unit) : AnalyticsError()

    /** The location permission was denied. */
    object Permission : AnalyticsError()

    /** No location is known and none was chosen. */
    object NoLocation : AnalyticsError()
}
