/*
 * Hands an activity's view model store to a lazy view model lookup on demand.
 */
package com.app.tgtg.activities.filter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
