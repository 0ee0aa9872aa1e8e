/*
 * Reads the store id from the intent and shows a loading text in the name field. It then fetches
 * the store in BaseActivity's launch and fills in the name and branch. A missing id or any failed
 * request puts the error text in the name field instead.
 */
package com.app.tgtg.activities.storeview

import android.os.Bundle
import android.widget.TextView
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest
import kotlinx.coroutines.launch

/**
 * A store's page (extra "store_id"; "from_deeplink" and "we_care" tell how it was opened): loads
 * the store from the server and shows its name, branch and distance.
 */
class StoreViewActivity : BaseActivity() {

    var storeId: String? = null
        private set
    var store: StoreInformation? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_view)
        storeId = intent.getStringExtra("store_id")
        val name = findViewById<TextView>(R.id.storeName)
        val branch = findViewById<TextView>(R.id.branchName)
        name.setText(R.string.store_view_loading)
        // Without an id no request is made, and the screen stays on the error text.
        val id = storeId ?: run {
            name.setText(R.string.store_view_error)
            return
        }
        launch {
            try {
                val result = (ApiClient.instance ?: ApiClient(true, false)).apiService
                    .getStore(id, StoreRequest(AppConfig.instance.userData.userId))
                // store stays null until a load succeeds.
                store = result
                // A null name or branch shows as empty text.
                name.text = result.storeName ?: ""
                branch.text = result.branch ?: ""
            } catch (e: Exception) {
                name.setText(R.string.store_view_error)
            }
        }
    }
}
