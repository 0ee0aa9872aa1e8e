/*
 * Asks the backend to delete the current user, sending the Firebase token and, when available, an
 * advertising ID. The API's result is returned unchanged, and errors other than a handled 401
 * reach the caller.
 */
package app.privacy.email

import android.content.Context
import app.storage.PreferencesStore
import app.gateway.local.AppConfig
import app.gateway.local.fetchFirebaseTokenCoroutine
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteUserCoroutine(context: Context): Any? {
    val firebaseToken: String = withContext(Dispatchers.IO) { fetchFirebaseTokenCoroutine() }

    val advertisingId: String? = try {
        // The stored flag chooses the Google Play services client, otherwise the Huawei one; any
        // exception in either lookup just leaves advertisingId null.
        if (PreferencesStore.appsettings.getBoolean("_googlePlayAvailable", false)) {
            com.google.android.gms.ads.identifier.AdvertisingIdClient
                .getAdvertisingIdInfo(context)?.id
        } else {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }
    } catch (e: Exception) {
        null
    }

    val request = DeleteUserRequest(advertisingId, firebaseToken)
    TokenUtil.validateToken()
    return try {
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        val api = ApiClient.instance!!.apiService
        api.deleteUser(AppConfig.getInstance().userData.userId, request)
    } catch (e: Exception) {
        // A 401 gets one token refresh and one retry with the same request; if refresh returns
        // false the original error is rethrown, and a failing retry is not caught.
        if (!e.isHttpStatus(401)) throw e
        if (TokenUtil.refreshToken()) {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            val api = ApiClient.instance!!.apiService
            api.deleteUser(AppConfig.getInstance().userData.userId, request)
        } else {
            throw e
        }
    }
}
