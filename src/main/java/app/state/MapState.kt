package app.state

import app.ui.fade.RetryAction

/** Why the store map shows no stores. */
sealed class MapState {
    /** The user is signed out (and not a guest): stores are shown after signing in. */
    object LoggedOut : MapState()

    /** No store was found around the user; [retry] loads them again. */
    class NoStores(@JvmField val retry: RetryAction) : MapState()
}
