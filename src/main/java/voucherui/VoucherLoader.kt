package voucherui

import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.network.api.ApiService
import app.support.TokenUtil
import app.support.isHttpStatus

/** Runs one voucher request with a valid token, refreshing it once after a 401. */
internal suspend fun <T> voucherCall(block: suspend (ApiService, String) -> T): T {
    TokenUtil.validateToken()
    val userId = AppConfig.instance.userData.userId
    val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
    return try {
        block(api, userId)
    } catch (e: Exception) {
        if (e.isHttpStatus(401) && TokenUtil.refreshToken()) block(api, userId) else throw e
    }
}
