package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.ApiClient
import app.support.logNonFatal
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.launch
import retrofit2.HttpException
import voucherui.voucherCall

/**
 * Loads the user's payment methods: the saved ones and the types accepted in the user's
 * country. A refusal from the server is published as its error code (for example
 * "USER_COUNTRY_NOT_SUPPORTED" or "NO_PAYMENT_METHODS_AVAILABLE"), and the user's vouchers;
 * removes a saved card.
 */
class PaymentDetailViewModel : ViewModel() {
    val paymentMethods = MutableLiveData<ArrayList<PaymentMethods>>()
    val errorCode = MutableLiveData<String>()
    val vouchers = MutableLiveData<List<VoucherDetails>>()

    fun load() {
        viewModelScope.launch {
            try {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                val response = client.apiService.getPaymentMethods(PaymentMethodsRequest(PaymentType.values().map { it.name }))
                paymentMethods.value = ArrayList(response.paymentMethods.orEmpty())
            } catch (e: HttpException) {
                val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull().orEmpty()
                errorCode.value = KNOWN_CODES.firstOrNull { body.contains(it) } ?: e.code().toString()
                paymentMethods.value = ArrayList()
            } catch (e: Exception) {
                errorCode.value = e.javaClass.simpleName
                paymentMethods.value = ArrayList()
            }
        }
    }

    /** Each saved card removal's (success, row position), for ViewModelObserver 6. */
    val cardRemoved = MutableLiveData<Pair<Boolean, Int>>()

    fun removeCard(card: PaymentMethods, position: Int) {
        viewModelScope.launch {
            val state = runCatching {
                (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
                    .deleteSavedPaymentMethod(DeleteCardRequest(card.cardIdentifier)).state
            }.getOrNull()
            cardRemoved.value = Pair(state == "OK", position)
        }
    }

    /** The user's vouchers; a failed request leaves the list as it was. */
    fun loadVouchers() {
        viewModelScope.launch {
            try {
                vouchers.value = voucherCall { api, userId -> api.listVouchers(VoucherListRequest(userId)) }.vouchers.orEmpty()
            } catch (e: Exception) {
                logNonFatal(e)
            }
        }
    }

    companion object {
        val KNOWN_CODES = listOf("USER_COUNTRY_NOT_SUPPORTED", "NO_PAYMENT_METHODS_AVAILABLE")
    }
}
