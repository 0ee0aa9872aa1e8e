package app.discover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/**
 * A list page that can stand in a loading state, show its list, or show an error view in its
 * place (the error itself is chosen through [GenericErrorView]).
 */
class ErrorViewFragment : Fragment() {

    /** A popup shown over the page (for example a hint), dismissed on demand. */
    @JvmField
    var popupWindow: PopupWindow? = null

    /** The discover rows listed on the page (ObserverDispatch branch 5 replaces them). */
    @JvmField
    var adapter = app.discover2.DiscoverAdapter()

    private val discoverModel: com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel by activityViewModels()

    fun getViewModel(): com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel = discoverModel

    /** Counts impressions of the listed items while the page is shown. */
    @JvmField
    var impressionTracker: app.tracking.ImpressionTracker = object : app.tracking.ImpressionTracker {
        override fun track(enabled: Boolean) {}
    }

    /** Shows the (re)loaded rows in the list in place of any error. */
    fun refresh() {
        view?.findViewById<RecyclerView>(R.id.rvList)?.let { if (it.adapter !== adapter) it.adapter = adapter }
        adapter.notifyDataSetChanged()
        hideErrorState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_error_view, container, false)

    fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.pbLoading)?.visibility = View.GONE
    }

    fun hideList() {
        view?.findViewById<RecyclerView>(R.id.rvList)?.visibility = View.GONE
    }

    fun showErrorState() {
        hideLoading()
        hideList()
        view?.findViewById<GenericErrorView>(R.id.errorView)?.visibility = View.VISIBLE
    }

    /** The user's email is known: the verify-email banner goes away. */
    fun onEmailPresent() {
        view?.findViewById<View>(R.id.verifyEmailBanner)?.visibility = View.GONE
    }

    fun hideErrorState() {
        view?.findViewById<GenericErrorView>(R.id.errorView)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rvList)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        popupWindow?.dismiss()
        popupWindow = null
        super.onDestroyView()
    }
}
