/*
 * Requests an export of the current user's data to the given email, sending the Firebase token
 * and, when obtainable, an advertising ID. It follows the delete flow step by step and differs
 * only in the request type and the exportUserData call.
 */
package app.privacy.email

import android.content.Context
import app.storage.PreferencesStore
import app.gateway.local.AppConfig
import app.gateway.local.fetchFirebaseTokenCoroutine
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportUserCoroutine(context: Context, email: String): Any? {
    val firebaseToken: String = withContext(Dispatchers.IO) { fetchFirebaseTokenCoroutine() }

    val advertisingId: String? = try {
        if (PreferencesStore.appsettings.getBoolean("_googlePlayAvailable", false)) {
            com.google.android.gms.ads.identifier.AdvertisingIdClient
                .getAdvertisingIdInfo(context)?.id
        } else {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }
    } catch (e: Exception) {
        null
    }

    val request = ExportUserRequest(email, advertisingId, firebaseToken)
    TokenUtil.validateToken()
    return try {
        // The ApiClient singleton is created on first use if no instance exists yet, both here and
        // again before the retry.
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        val api = ApiClient.instance!!.apiService
        api.exportUserData(AppConfig.getInstance().userData.userId, request)
    } catch (e: Exception) {
        // Example: the first call fails with 401 and refreshToken returns true, so exportUserData
        // is called once more; if it returns false, that 401 is rethrown to the caller.
        if (!e.isHttpStatus(401)) throw e
        if (TokenUtil.refreshToken()) {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            val api = ApiClient.instance!!.apiService
            api.exportUserData(AppConfig.getInstance().userData.userId, request)
        } else {
            throw e
        }
    }
}
