/*
 * Lambda that returns the host activity's default ViewModel factory; it throws if called before
 * the fragment is attached.
 */
package com.app.tgtg.activities.checkout.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
