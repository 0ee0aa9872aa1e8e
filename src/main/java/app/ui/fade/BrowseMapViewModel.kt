package app.ui.fade

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.response.Item

/** State of the browse map: loading, the pages of stores as they arrive and what is on screen. */
class BrowseMapViewModel : ViewModel() {
    /** True while pages of stores are being fetched. */
    @JvmField
    val loading = MutableLiveData(false)

    /** True while the location header or list animates. */
    @JvmField
    val animationRunning = MutableLiveData(false)

    /** Each page of stores as it arrives. */
    @JvmField
    val stores = MutableLiveData<ArrayList<Item>>()

    /** Whether the map should be showing (the tab is resumed). */
    @JvmField
    val mapVisible = MutableLiveData<Boolean>()

    /** True puts the location header and the store list away (the map is being moved). */
    @JvmField
    val headerHidden = MutableLiveData<Boolean?>()
}
