package com.app.tgtg.activities.storesignup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gateway.local.AppSettingsManager
import com.app.tgtg.model.remote.Country
import kotlinx.coroutines.launch

/** Store sign-up: the countries a store can sign up in, and the one chosen. */
class StoreSignupViewModel : ViewModel() {
    @JvmField
    var selectedCountry: Country? = null

    val countries = MutableLiveData<ArrayList<Country>>()

    fun loadCountries() {
        viewModelScope.launch {
            countries.value = runCatching { AppSettingsManager.instance.getSortedCountries() }.getOrDefault(ArrayList())
        }
    }
}
