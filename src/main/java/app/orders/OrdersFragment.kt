/*
 * Lists the user's active orders fetched from the server. The list reloads on pull to refresh and
 * when an opened order returns as collected or cancelled. Each load writes a new list to orders,
 * and an observer tied to the view lifecycle renders it through ObserverDispatcher kind 16. A
 * loading popup is created on first use, shown after the view is posted and hidden when the view
 * is destroyed.
 */
package app.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.observers.ObserverDispatcher
import app.orders.adapter.OrdersAdapter
import app.popup.LoadingPopup
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import kotlinx.coroutines.launch

/**
 * The user's active orders, pull to refresh. Each loaded list is rendered by
 * ObserverDispatcher kind 16, which also shows the "no active orders" state.
 */
class OrdersFragment : Fragment() {

    @JvmField
    var adapter: OrdersAdapter? = null
    lateinit var swipeLayout: SwipeRefreshLayout
    val orders = MutableLiveData<ArrayList<Order>>()
    private var loader: LoadingPopup? = null

    /**
     * Created once and then reused, so showing and hiding act on the same popup.
     */
    fun getLoader(): LoadingPopup = loader ?: LoadingPopup(requireContext()).also { loader = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.orders_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = OrdersAdapter(this)
        view.findViewById<RecyclerView>(R.id.rvOrders).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OrdersFragment.adapter
        }
        swipeLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeLayout.setOnRefreshListener { load() }
        orders.observe(viewLifecycleOwner, ObserverDispatcher(this, 16))
        // Posted so the popup is anchored only after the view is attached; isAdded skips it if the
        // fragment was removed before the post ran.
        view.post { if (isAdded) getLoader().showAt(view) }
        load()
    }

    fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so a load still running when the view is destroyed
            // is cancelled. A failed call and a null orders field both become an empty list, so
            // the screen shows its empty state rather than an error.
            orders.value = runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                ArrayList(client.apiService.getActiveOrders(ListActiveOrdersRequest(AppConfig.instance.userData.userId)).orders.orEmpty())
            }.getOrDefault(ArrayList())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The order screen answers 130 (collected) or 123 (cancelled): the order left the active ones.
        if (requestCode == REQUEST_ORDER && (resultCode == 130 || resultCode == 123)) load()
    }

    override fun onDestroyView() {
        // Hidden before the view goes, so the popup does not outlive the screen it was shown over.
        loader?.hide()
        super.onDestroyView()
    }

    companion object {
        /**
         * OrdersAdapter also uses this request code to open an order, so that activity's result
         * reaches onActivityResult here.
         */
        const val REQUEST_ORDER = 130
    }
}
