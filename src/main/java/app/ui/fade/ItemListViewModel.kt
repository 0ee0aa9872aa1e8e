package app.ui.fade

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.response.Item

/** State of the item list tab: the bags found and whether the list has been put away. */
class ItemListViewModel : ViewModel() {
    @JvmField
    val items = MutableLiveData<List<Item>>()

    /** True once the list has faded out (nothing to show, the error view stands instead). */
    @JvmField
    val listHidden = MutableLiveData(false)
}
