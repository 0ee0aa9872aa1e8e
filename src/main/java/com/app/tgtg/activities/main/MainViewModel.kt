package com.app.tgtg.activities.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the main screen shared by its tabs: whether the business (my store) menu is shown. */
class MainViewModel : ViewModel() {
    private val business = MutableLiveData<Boolean>()

    val businessMode: LiveData<Boolean> get() = business

    fun setBusinessMode(enabled: Boolean) {
        business.value = enabled
    }
}
