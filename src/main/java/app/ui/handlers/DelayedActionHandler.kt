package app.ui.handlers

/** A view or screen that runs a deferred step when DispatchRunnable (kind 1) fires. */
interface DelayedActionHandler {
    fun onDelayedAction()
}
