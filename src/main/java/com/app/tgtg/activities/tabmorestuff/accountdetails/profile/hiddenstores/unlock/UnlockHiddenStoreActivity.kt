package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import app.base.BaseActivity
import app.ixnelor.ViewActionConsumer
import app.network.api.ApiClient
import app.support.addTextWatcher
import com.app.tgtg.R
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user enters the code a store handed out to unlock that hidden store. The outcome (true
 * when unlocked) is handled by ViewActionConsumer kind 11.
 */
class UnlockHiddenStoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unlock_hidden_store_view)
        val field = findViewById<EditText>(R.id.textField)
        addTextWatcher(field, app.itemview.animations.MultiConsumer(this, 6)::accept)
        field.post(app.callbacks2.ActionRunnable(this, 13))
        findViewById<Button>(R.id.btnUnlockStore).setOnClickListener { unlock(field.text.toString().trim()) }
    }

    private fun unlock(code: String) {
        val result = ViewActionConsumer(this, 11)
        if (code.isEmpty()) {
            result.accept(false)
            return
        }
        val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
        // Only an OK or ALREADY_UNLOCKED status unlocks: a wrong code (NOT_FOUND) was shown as unlocked.
        addDisposable(
            api.unlockHiddenStore(UnlockHiddenStoreRequest(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result.accept(it.status == "OK" || it.status == "ALREADY_UNLOCKED") }, { result.accept(false) }, { result.accept(false) })
        )
    }

    fun showError(@StringRes message: Int) {
        findViewById<TextView>(R.id.tvError).apply {
            setText(message)
            visibility = View.VISIBLE
        }
    }
}
