/*
 * Lists the actions that can be passed to MainActivity at startup.
 */
package app.support

enum class StartupAction {
    SHOW_SPLASH,
    FORCE_SHOW_DISCOVER,
    PURCHASE_COMPLETE,
    SIGNED_UP,
    NONE
}
