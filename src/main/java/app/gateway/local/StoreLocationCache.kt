/*
 * Process-wide holder for a store location list and when it was updated, starting empty at 0.
 */
package app.gateway.local

import com.app.tgtg.model.remote.StoreLocationListResult

object StoreLocationCache {
    var storeLocationList: StoreLocationListResult? = null
    var lastUpdated: Long = 0
}
