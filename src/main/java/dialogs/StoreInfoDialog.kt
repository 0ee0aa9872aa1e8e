package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Details of a supermarket store tapped in a discover row ([rowTitle]): name and branch at once,
 * refreshed from the server in [scope]; closing the dialog cancels the load.
 */
class StoreInfoDialog(
    activity: FragmentActivity,
    private val rowTitle: String,
    private val store: StoreInformation,
    private val scope: CoroutineScope
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_store_info)
        findViewById<TextView>(R.id.title).text = rowTitle
        showStore(store)
        findViewById<TextView>(R.id.btnClose).setOnClickListener { dismiss() }
        setOnDismissListener { scope.cancel() }
        val storeId = store.store_id ?: return
        scope.launch {
            try {
                showStore(
                    (ApiClient.instance ?: ApiClient(true, false)).apiService
                        .getStore(storeId, StoreRequest(AppConfig.instance.userData.userId))
                )
            } catch (e: Exception) {
                // The store as shown in the row stays.
            }
        }
    }

    private fun showStore(info: StoreInformation) {
        findViewById<TextView>(R.id.storeName).text = info.storeName ?: ""
        findViewById<TextView>(R.id.branchName).text = info.branch ?: ""
    }
}
