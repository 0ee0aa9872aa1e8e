package app.hiddenstores

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.item.response.Item

/** The confirmed removal of [item]'s store from the user's unlocked hidden stores. */
class RemoveHiddenStoreListener(private val activity: HiddenStoresActivity, private val item: Item) : () -> Unit {
    override fun invoke() {
        activity.viewModel.removeHiddenStore(item)
    }
}
