package app.ui.fade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ViewModelObserver
import com.app.tgtg.R

/**
 * A list under a location header. When the list is put away ([FadeViewModel.listHidden] true) the
 * header slides up by [translationDistance] and the list fades out; when it comes back the header
 * slides down again and the list shows on resume.
 */
class FadeFragment : Fragment() {

    class FadeViewModel : ViewModel() {
        val listHidden = MutableLiveData<Boolean>()

        /** True while the header animation runs. */
        val animating = MutableLiveData(false)
    }

    val viewModel: FadeViewModel by viewModels()

    /** The last [FadeViewModel.listHidden] value animated to. */
    @JvmField
    var lastVisible: Boolean? = null

    /** How far the location header moves (px). */
    @JvmField
    var translationDistance = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fade_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.itemList).layoutManager = LinearLayoutManager(requireContext())
        val header = view.findViewById<View>(R.id.locationLayout)
        header.post { translationDistance = header.height.toFloat() }
        viewModel.listHidden.observe(viewLifecycleOwner, ViewModelObserver(this, 3))
    }

    /** The header animation ended. */
    fun onFadeFinished() {
        viewModel.animating.value = false
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.listHidden.value != true) {
            view?.findViewById<RecyclerView>(R.id.itemList)?.apply {
                alpha = 1f
                visibility = View.VISIBLE
            }
        }
    }
}
