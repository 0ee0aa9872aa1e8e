package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.ApiClient
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Loads the user's payment methods: the saved ones and the types accepted in the user's
 * country. A refusal from the server is published as its error code (for example
 * "USER_COUNTRY_NOT_SUPPORTED" or "NO_PAYMENT_METHODS_AVAILABLE").
 */
class PaymentDetailViewModel : ViewModel() {
    val paymentMethods = MutableLiveData<ArrayList<PaymentMethods>>()
    val errorCode = MutableLiveData<String>()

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

    companion object {
        val KNOWN_CODES = listOf("USER_COUNTRY_NOT_SUPPORTED", "NO_PAYMENT_METHODS_AVAILABLE")
    }
}
