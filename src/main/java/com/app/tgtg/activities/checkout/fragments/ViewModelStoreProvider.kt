/*
 * Lambda that returns the host activity's ViewModelStore, so view models obtained through it
 * outlive the fragment.
 */
package com.app.tgtg.activities.checkout.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
