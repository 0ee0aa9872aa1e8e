/*
 * Shows the details of one voucher. onCreate reads the intent extras, makes the detail views
 * transparent and wires the click handlers. It then does one of two things: it binds a parcelled
 * VoucherDetails at once and launches LoadVoucherAction with it, or it launches
 * LoadVoucherByIdAction with only an id. bindVoucher keeps the voucher in a field, fills the views
 * and fades them in one after another. The fade only shows because onCreate set each view's alpha
 * to zero first.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.biometric.UnitFormat
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import app.base.BaseActivity
import app.support.Destination
import app.support.StartupAction
import app.support.TimeUtil
import app.support.loadCircleImage
import app.support.setOnClick
import app.support.setStatusBarColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import voucherui.BackButtonHandler
import voucherui.LoadVoucherAction
import voucherui.LoadVoucherByIdAction
import voucherui.ShowDetailsHandler
import voucherui.ShowTermsHandler
import voucherui.UseVoucherHandler
import voucherui.VoucherDetailViewModel

class VoucherDetailActivity : BaseActivity() {

    val viewModel: VoucherDetailViewModel by viewModels()
    /**
     * Null until bindVoucher runs; it then holds the most recently bound voucher.
     */
    var voucherDetails: VoucherDetails? = null
    var filteredStores: Array<FilteredStore>? = null

    /**
     * When this screen is the task root there is nothing behind it, so MainActivity is started
     * with the default destination and no startup action instead of leaving the app.
     */
    override fun onBackPressed() {
        val destination = Destination.DEFAULT
        if (isTaskRoot) {
            val startupAction: StartupAction = StartupAction.NONE
            val useAnimation = true
            val animationStart: Int = R.anim.slide_in_from_right_to_left
            val animationExit: Int = R.anim.slide_out_from_right_to_left
            // The nulls are cast so Kotlin can choose between the ambiguous putExtra overloads for
            // the filter and token extras.
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                ).putExtra("DESTINATION", destination)
                    .putExtra("ACTION", startupAction).putExtra("FILTER", null as Parcelable?).putExtra("TOKEN", null as String?)
            )
            if (useAnimation) {
                overridePendingTransition(animationStart, animationExit)
            }
            finish()
        } else super.onBackPressed()
        // Runs after either branch and applies the left-to-right slide used when this screen
        // closes.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.voucher_detail_view)
        window.setStatusBarColor(this, android.R.color.white)
        // The activity must be started with extras; without them this throws.
        val parameters = intent.extras!!
        // A missing key reads as false, which hides the use-voucher button.
        val isCanUseVouchers = parameters.getBoolean("show_button")

        // Hide views for animation
        findViewById<ImageView>(R.id.ivImage).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvVoucherTitle).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvStatusBanner).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvDescription).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvMealCount).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvMaxPrice).alpha = DEFAULT_VALUE.toFloat()
        findViewById<TextView>(R.id.tvValidDate).alpha = DEFAULT_VALUE.toFloat()

        findViewById<Button>(R.id.btnUseVoucher).visibility = if (isCanUseVouchers) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.voucher_details_toolbar_title)

        val backButton: ImageButton = findViewById(R.id.ivToolbarBack)
        backButton.setOnClick(BackButtonHandler(this))

        findViewById<View>(R.id.tvViewAdditionalDetails).setOnClick(ShowDetailsHandler(this))
        findViewById<View>(R.id.tvTermsLink).setOnClick(ShowTermsHandler(this))
        findViewById<View>(R.id.btnUseVoucher).setOnClick(UseVoucherHandler(this))

        val showToolbar = parameters.getBoolean("show_toolbar")
        val voucherId = parameters.getString("voucher_id")

        // Without an id, the "voucher" parcelable is required. It is bound at once so the screen
        // has content before LoadVoucherAction runs on the main dispatcher.
        if (voucherId == null) {
            val voucher = parameters.getParcelable<VoucherDetails>("voucher")!!
            bindVoucher(voucher)
            launch(Dispatchers.Main, block = LoadVoucherAction(this, parameters.getParcelable<VoucherDetails>(
                    "voucher")!!))
        } else {
            // With an id, nothing is bound here, so the views stay transparent until a voucher is
            // bound.
            launch(Dispatchers.Main, block = LoadVoucherByIdAction(this, voucherId))
        }

        // Without the toolbar, the content view is passed as both elements of the transition pair.
        if (showToolbar) applyContentMargins() else {
            findViewById<View>(R.id.toolbar).visibility = View.GONE
            val view = findViewById<View>(android.R.id.content)
            transitionPair(view, view)
        }
    }

    fun bindVoucher(voucherDetails: VoucherDetails) {

        // Stored before any view is touched, so the field is set even when optional values are
        // missing.
        voucherDetails.also { this.voucherDetails = it }
        // A null logo leaves the image view as it is; it still fades in below.
        voucherDetails.logo?.also { url -> loadCircleImage(this, url, findViewById(R.id.ivImage)) }
        findViewById<TextView>(R.id.tvVoucherTitle).text = voucherDetails.name ?: ""
        voucherDetails.state?.also { state ->
            findViewById<TextView>(R.id.tvStatusBanner).apply {
                // Only PENDING passes the formatted validFrom date into its status string; every
                // other state uses the string alone.
                text = if (state == VoucherState.PENDING) {
                    context.resources.getString(
                        state.stateString,
                        voucherDetails.validFrom.formatDate()
                    )
                } else {
                    context.resources.getString(state.stateString)
                }
            }
            findViewById<TextView>(R.id.tvStatusBanner).setBackgroundResource(state.bannerColor)
        }
        findViewById<TextView>(R.id.tvDescription).text = voucherDetails.shortDescription ?: ""
        // itemsLeft both selects the plural form and fills the number, so an itemsLeft of 1 gives
        // the singular text.
        findViewById<TextView>(R.id.tvMealCount).text =
            resources.getQuantityString(R.plurals.voucher_details_number_of_meals,
                voucherDetails.itemsLeft, voucherDetails.itemsLeft)
        // With no max price, tvMaxPrice keeps its layout text.
        voucherDetails.maxItemPrice?.also { price ->
            this@VoucherDetailActivity.findViewById<TextView>(R.id.tvMaxPrice).text =
                UnitFormat.formatPrice(price, 1)
        }
        findViewById<TextView>(R.id.tvValidDate).text = voucherDetails.validTo.formatDate()

        // Each view fades in over 200 ms with a delay of (index + 3) × 50 ms. The image starts at
        // 150 ms and the validity date at 450 ms, so the sequence ends at 650 ms.
        listOf(
            findViewById<View>(R.id.ivImage),
            findViewById<View>(R.id.tvVoucherTitle),
            findViewById(R.id.tvStatusBanner),
            findViewById(R.id.tvDescription),
            findViewById(R.id.tvMealCount),
            findViewById(R.id.tvMaxPrice),
            findViewById(R.id.tvValidDate)
        ).forEachIndexed { index, view ->
            view.animate().alpha(1f).setDuration(200).setStartDelay((index + 3) * 50L).start()
        }
    }

    /**
     * Null gives an empty string. A parse result of 0 counts as no date and gives "-". Any other
     * value is formatted with the date, year and time for the current locale.
     */
    fun String?.formatDate(): String =
        if (this == null) "" else
        TimeUtil.parseUtcMillis(
            this
        ).takeIf { it != 0L }?.let { time ->
            DateUtils.formatDateTime(
                this@VoucherDetailActivity,
                time,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE
            )
        } ?: "-"

    companion object {
        /**
         * Used as the starting alpha of the views that bindVoucher fades in.
         */
        const val DEFAULT_VALUE = 0
    }
}
