package app.ui.fade

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mikepenz.fastadapter.GenericItem

/** State of the browse list: each page of rows as it arrives and whether a page is loading. */
class BrowseListViewModel : ViewModel() {
    @JvmField
    val items = MutableLiveData<ArrayList<GenericItem>>()

    @JvmField
    val loading = MutableLiveData(false)

    /** False once a page came back shorter than a full page. */
    @JvmField
    var hasMore = true
}
