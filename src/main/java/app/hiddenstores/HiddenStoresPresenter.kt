package app.hiddenstores

import android.os.Bundle
import app.navigation.ActivityNavigationEvent
import app.navigation.LiveEvent
import app.navigation.NavigationEvent
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity

/** Sends the hidden-stores screen where to go next through [navigationEvent]. */
class HiddenStoresPresenter {

    @JvmField
    val navigationEvent = LiveEvent<NavigationEvent>()

    /** Opens the code entry; an unlock comes back as a result. */
    fun openUnlock() {
        navigationEvent.send(ActivityNavigationEvent(UnlockHiddenStoreActivity::class.java, Bundle()).apply { forResult = true })
    }
}
