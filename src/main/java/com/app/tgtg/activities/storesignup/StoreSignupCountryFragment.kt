package com.app.tgtg.activities.storesignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.observers.ObserverDispatch
import app.popup.CountryAdapter
import com.app.tgtg.R

/**
 * Store sign-up step where the store's country is chosen from a drop-down under the country
 * field. The list is set up by ObserverDispatch branch 8 when the countries arrive.
 */
class StoreSignupCountryFragment : Fragment() {

    private val model: StoreSignupViewModel by activityViewModels()

    @JvmField
    var adapter: CountryAdapter? = null

    @JvmField
    var countryText: TextView? = null

    fun getViewModel(): StoreSignupViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.store_signup_country_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countryText = view.findViewById(R.id.countryText)
        model.countries.observe(viewLifecycleOwner, ObserverDispatch(this, 8))
        model.loadCountries()
    }

    override fun onDestroyView() {
        adapter?.dismiss()
        countryText = null
        super.onDestroyView()
    }
}
