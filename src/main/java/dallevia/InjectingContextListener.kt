package dallevia

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener

/**
 * Runs the activity's member injection once, as soon as its context exists (before onCreate).
 * HiltBaseActivity declares no injected members of its own, so this marks the activity injected.
 */
class InjectingContextListener(private val activity: HiltBaseActivity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
        }
    }
}
