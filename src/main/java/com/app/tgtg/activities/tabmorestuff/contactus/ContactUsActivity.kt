/*
 * Hosts the support contact form by wiring a ContactUsView2, a SupportNavigator and a
 * ContactUsPresenterImpl together in onCreate. The presenter starts with the reason and order from
 * the "entryData" extra. Results flow back through onActivityResult: a picked image goes to the
 * presenter, and any return from the refund or email-check screen ends the form through the
 * navigator. Granted permissions for request 12345 open the image picker, and onDestroy detaches
 * the presenter.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import app.base.BaseActivity
import app.callbacks.UiTaskRunnable
import app.contactus.model.ContactUsEntryType
import app.contactus.support.ContactUsPresenterImpl
import app.contactus.support.ContactUsView2
import app.contactus.support.SupportNavigator
import app.contactus.support.SupportRepositoryImpl
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

/**
 * The contact-support form. A sent ticket ends the screen with result 1001 (after the refund
 * screen, request 1000, or the email check, request 1003, when those open).
 */
class ContactUsActivity : BaseActivity() {

    /**
     * Assigned at the start of onCreate, before the presenter that is built around it.
     */
    lateinit var view: ContactUsView2
    lateinit var presenter: ContactUsPresenterImpl
    /**
     * Shared by the presenter and this activity; the activity also reads its pendingPhotoUri and
     * asks it to finish or open the picker.
     */
    private lateinit var navigator: SupportNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = ContactUsView2(this)
        setContentView(view)
        navigator = SupportNavigator(this)
        // "entryData": the reason and order the form starts with, when opened from an order.
        val entry = intent.getParcelableExtra<ContactUsEntryData>("entryData")
        // Without the extra, the form starts with NO_SELECTION and no order.
        presenter = ContactUsPresenterImpl(
            view, SupportRepositoryImpl(this), navigator, this,
            entry?.entryType ?: ContactUsEntryType.NO_SELECTION, entry?.order
        )
        // The presenter starts once the view is laid out.
        view.post(UiTaskRunnable(view, 7))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_IMAGE -> if (resultCode == RESULT_OK) {
                (data?.data ?: navigator.pendingPhotoUri)?.let { presenter.onImagePicked(it) }
            }
            // The result code is not checked, so a cancelled refund or email screen also ends the
            // form.
            REQUEST_REFUND, REQUEST_EDIT_EMAIL -> navigator.finishWithResult()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // isNotEmpty is needed because all{} returns true on an empty array, and an interrupted
        // permission request delivers empty results.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            navigator.openImagePicker()
        }
    }

    override fun onDestroy() {
        // The isInitialized check keeps onDestroy from throwing if the presenter was never
        // assigned.
        if (::presenter.isInitialized) presenter.onViewDetached()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    companion object {
        const val REQUEST_IMAGE = 148
        const val REQUEST_REFUND = 1000
        const val REQUEST_EDIT_EMAIL = 1003
        const val REQUEST_PERMISSIONS = 12345
    }
}
