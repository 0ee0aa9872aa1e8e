package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.callbacks2.ViewClickHandler
import app.callbacks2.ViewModelObserver
import app.hidden.HiddenStoresAdapter
import app.hiddenstores.HiddenStoresPresenter
import app.hiddenstores.HiddenStoresViewModel
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.ui.fade.AnimationEndHandler
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/**
 * The hidden stores the user unlocked. The edit button switches to edit mode, where a store can be
 * removed (after a confirmation); with none unlocked, an empty state offers the code entry. With
 * the "SHOW_UNLOCK_SUCCESS" extra, the screen first confirms a store just unlocked.
 */
class HiddenStoresActivity : BaseActivity() {

    val viewModel: HiddenStoresViewModel by viewModels()

    fun viewModel(): HiddenStoresViewModel = viewModel

    val presenter = HiddenStoresPresenter()

    lateinit var adapter: HiddenStoresAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hidden_stores_view)
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.hidden_stores_title)
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener { onBackPressed() }
        if (intent.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) {
            findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
        }

        // A remove tap asks first (AnimationEndHandler kind 3), then RemoveHiddenStoreListener removes.
        val confirmRemoval = AnimationEndHandler(this, 3)
        adapter = HiddenStoresAdapter({ item -> if (item is Item) confirmRemoval.accept(item) }, app.locationpicker.TaggedClickHandler(this, 6)::accept)
        findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(this@HiddenStoresActivity)
            adapter = this@HiddenStoresActivity.adapter
        }

        findViewById<View>(R.id.ibAction).setOnClickListener(ViewClickHandler(this, 4))
        findViewById<View>(R.id.btnUnlockStore).setOnClickListener { presenter.openUnlock() }

        viewModel.hiddenStores.observe(this, ObserverDispatcher2(this, 13))
        viewModel.listState().observe(this, ObserverDispatcher(this, 15))
        // Edit mode on or off: the list shows the done or the edit icon (an empty list stays empty).
        viewModel.filterState().observe(this) { mode ->
            if (viewModel.listState().value != 2) viewModel.listState().value = if (mode == 1) 1 else 0
        }
        presenter.navigationEvent.observe(this, ViewModelObserver(this, 7))
        viewModel.loadHiddenStores()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the code entry with a store unlocked: it is confirmed and the list reloaded.
        if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
            findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
            app.callbacks2.DeferredActionRunnable(this, 10).run()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    companion object {
        const val REQUEST_UNLOCK = 234
    }
}
