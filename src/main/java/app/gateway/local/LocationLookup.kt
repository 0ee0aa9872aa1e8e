package app.gateway.local

import app.callbacks.CallbackHolder
import app.network.api.ApiClient
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.GeoLocation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Finds the street address of a place with the server's reverse lookup. The answer lands in
 * [address] and is kept for the current user as "<userId>_yourlocation" (CallbackHolder's
 * address case).
 */
class LocationLookup {

    /** The last address found, or null before any lookup. */
    @JvmField
    var address: String? = null

    private var request: Disposable? = null

    fun lookup(location: LatLngInfo) {
        request?.dispose()
        val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
        request = client.apiService.reverseLookupLocation(GeoLocation(location.latitude, location.longitude))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackHolder(this, ADDRESS_KIND), { /* No address: the last one stays. */ })
    }

    fun cancel() {
        request?.dispose()
        request = null
    }

    companion object {
        /** CallbackHolder's kind for a looked-up address (its default case). */
        const val ADDRESS_KIND = 5
    }
}
