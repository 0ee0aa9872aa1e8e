package observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.local.StoreFilter

/**
 * The filter being edited. Changes made through these methods are posted to the matching live
 * data, whose observers redraw that part of the screen.
 */
class FilterViewModel : ViewModel() {

    var filter: StoreFilter = StoreFilter()

    private val collectionTime = MutableLiveData<StoreFilter>()
    private val categories = MutableLiveData<StoreFilter>()
    private val diets = MutableLiveData<StoreFilter>()
    private val hideSoldOut = MutableLiveData<Boolean>()

    /** Whether the collection-time choice is opened out. */
    val timeFrameExpanded = MutableLiveData(false)

    fun getCollectionTime(): LiveData<StoreFilter> = collectionTime

    fun getCategories(): LiveData<StoreFilter> = categories

    fun getDiets(): LiveData<StoreFilter> = diets

    fun getHideSoldOut(): LiveData<Boolean> = hideSoldOut

    fun setFilterRemoveSoldOut(hide: Boolean) {
        if (filter.hideSoldOut == hide) return
        filter.hideSoldOut = hide
        hideSoldOut.value = hide
    }

    fun toogleTimeFrameExpanded() {
        timeFrameExpanded.value = timeFrameExpanded.value != true
    }

    /** Back to the whole day. */
    fun clearCollectionTime() {
        filter.fromHour = 0
        filter.fromMinute = 0
        filter.toHour = 24
        filter.toMinute = 0
        collectionTime.value = filter
    }
}
