package app.hilt.fragment

import com.app.tgtg.activities.main.MainActivity

/**
 * A tab of MainActivity that Hilt injects (BaseHiltFragment) and that redraws itself when the
 * user's data changes: it subscribes to MainActivity's user updates and calls update().
 */
abstract class InjectableHost : BaseHiltFragment() {

    /** The hosting main screen; only valid while attached. */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    /** Shows the current user data again. */
    abstract fun update()
}
