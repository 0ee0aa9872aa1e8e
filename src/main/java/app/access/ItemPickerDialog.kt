package app.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gateway.local.AppSettingsManager
import app.observers.ObserverDispatcher2
import app.ui.PickerAdapter
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import kotlinx.coroutines.launch

/**
 * Dialog that lists the countries the service runs in and lets the user pick one. The list
 * comes from the app settings; the device's country is preselected (ObserverDispatcher2 kind 2).
 */
class ItemPickerDialog : DialogFragment() {

    private val model: PickerViewModel by viewModels()

    /** Called with the item the user tapped, before the dialog closes. */
    var onItemPicked: ((Any?) -> Unit)? = null

    private var list: RecyclerView? = null

    var adapter: PickerAdapter? = null
        set(value) {
            field = value
            list?.adapter = value
        }

    fun viewModel(): PickerViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.item_picker_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById<RecyclerView>(R.id.pickerList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        model.items.observe(viewLifecycleOwner, ObserverDispatcher2(this, 2))
        model.load()
    }

    /** Marks [item] as the chosen one in the list. */
    fun selectItem(item: Any?) {
        model.selectedItem = item
        adapter?.selected = item
    }

    /** The item the user tapped in the list: it becomes the selection and the dialog closes. */
    fun onItemClicked(item: Any?) {
        selectItem(item)
        onItemPicked?.invoke(item)
        dismiss()
    }

    class PickerViewModel : ViewModel() {
        var selectedItem: Any? = null
        val items = MutableLiveData<ArrayList<Country>>()

        fun load() {
            viewModelScope.launch {
                items.value = runCatching { AppSettingsManager.instance.getSortedCountries() }.getOrDefault(ArrayList())
            }
        }
    }
}
