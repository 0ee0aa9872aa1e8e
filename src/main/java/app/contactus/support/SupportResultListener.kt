/*
 * Lists the navigation actions the support flow can request without holding the activity itself;
 * SupportNavigator implements each of them on a BaseActivity.
 */
package app.contactus.support

import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse

interface SupportResultListener {
    fun openImagePicker()

    fun openRefundScreen(response: ConsumerSupportResponse)

    fun finishWithResult()

    fun openEditEmailScreen()
}
