/*
 * Drives the main screen's shell view: the bottom navigation bar, the debug drawer, a bottom alert
 * banner with its explanatory popup, an order-changed popup, a favourites tooltip and an in-app
 * update prompt. A presenter is injected through setPresenter and receives filter requests, while
 * the activity owns every long-lived subscription through addDisposable. The banner methods share
 * bannerIsActive, pendingTimer and two first-show flags. Each show or hide of a banner disposes
 * the previous pendingTimer, so a periodic countdown or delayed task from an earlier banner never
 * outlives the banner that replaced it. The multiple and countdown variants first call
 * showAlertBanner and only then install their own timer.
 */
package app.main.push

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.app.tgtg.util.CustomTypefaceSpan
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.main_view.*

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.support.AnimatorCallbacks
import app.support.TimeUtil
import app.support.dpToPx
import app.support.hideKeyboard
import app.support.isAccessibilityTouchEnabled
import app.support.setOnClick
import app.popup.ConfirmPopupBuilder
import app.popup.CustomPopupView
import app.callbacks.ArgActionRunnable
import app.callbacks.CallbackDispatcher
import app.callbacks.ViewActionRunnable
import app.callbacks2.ActionRunnable
import app.ixnelor.ViewActionConsumer
import app.itemview.animations.ActivityRefreshRunnable
import app.locationpicker.ViewEventConsumer
import app.locationpicker.ViewEventConsumer2
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import listener.LifecycleAware

/**
 * A ConstraintLayout that inflates main_view into itself and acts as both the contract view and a
 * lifecycle listener; it can only be built from a MainActivity context.
 */
class MainView(context: Context) : ConstraintLayout(context), MainViewContract,
    LifecycleAware {

    companion object {
        const val ZERO_VALUE = 0
    }

    private lateinit var presenter: MainPresenter
    /**
     * The cast throws ClassCastException when the view is created with any context other than
     * MainActivity.
     */
    private val activity = context as MainActivity
    /**
     * Starts as false rather than null, because hideAlertBanner and computeBottomNavHeight read it
     * with !!.
     */
    val bannerIsActive = MutableLiveData<Boolean>().apply { value = false }
    /**
     * A Play Core app update manager, queried for update info on every onResume.
     */
    private val lifecycleRelay = AppUpdateManagerFactory.create(context)

    /**
     * Read only by showVoucherBanner, so the voucher banner is pre-positioned just once per view.
     */
    private var isFirstBannerShow = true
    /**
     * Read only by showAlertBanner; the first alert banner gets a 1000 ms reveal delay and later
     * ones get none.
     */
    private var isFirstAlertShow = true
    var hasPendingAlert = false
    /**
     * The latest timer from showMultipleAlertBanner or showCollectionCountdownBanner, kept so a
     * later banner call can dispose it.
     */
    private var pendingTimer: Disposable? = null

    /**
     * Recomputed on each read, so it includes the banner height only while bannerIsActive is true.
     */
    val bottomNavViewHeight: Int
        get() = computeBottomNavHeight(false)

    init {
        // Inflation must come first, because the synthetic accessors used below look the child
        // views up inside this layout.
        View.inflate(activity, R.layout.main_view, this)
        clPopupBackground.setOnClickListener { hidePopups() }
        ivClose.setOnClickListener { hidePopups() }

        favoritesForSaleTooltip.setOnTouchListener(TouchBlocker)
        // With a null tint list the bottom bar draws each icon with its own drawable colours
        // instead of a uniform tint.
        bottomNavigationBar.itemIconTintList = null
    }

    /**
     * Wraps every menu title in a typeface span covering the whole title. The size check skips an
     * empty menu, since the do-while would otherwise call getItem(0) on it. tf!! throws if the
     * font cannot be resolved.
     */
    override fun applyTypefaceToMenu(fontRes: Int) {
        val tf = ResourcesCompat.getFont(context, fontRes)
        val menu = bottomNavigationBar.menu
        val size = menu.size()
        if (size > ZERO_VALUE) {
            var i = ZERO_VALUE
            do {
                val item = menu.getItem(i++)
                val spannableString = SpannableString(item.title)
                spannableString.setSpan(
                    CustomTypefaceSpan("", tf!!),
                    ZERO_VALUE,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                item.setTitle(spannableString)
            } while (i < size)
        }
    }

    override fun onResume() {
        // Update info is delivered on the main thread, so the callback can touch views directly.
        lifecycleRelay.appUpdateInfo.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD, CallbackDispatcher(this, 6)
        )
    }

    override fun setPresenter(presenter: MainPresenter) {
        this.presenter = presenter
    }

    /**
     * Here this only dismisses the soft keyboard for the hosting activity.
     */
    override fun recreateActivity() {
        hideKeyboard(context as MainActivity)
    }

    override fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener) {
        bottomNavigationBar.setOnNavigationItemSelectedListener(listener)
    }

    override fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener) {
        bottomNavigationBar.setOnNavigationItemReselectedListener(listener)
    }

    override fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener) {
        navigationDrawer.setNavigationItemSelectedListener(listener)
    }

    override fun setDebugMenuVisibility(visible: Boolean) {
        // Locked closed, the drawer cannot be swiped open, so the debug menu stays hidden unless
        // visible is true.
        drawerLayout.setDrawerLockMode(if (visible) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun setBottomNavigation(id: Int) {
        // Read before menu.clear(), because clearing the menu drops the current selection.
        val selectedId = bottomNavigationBar.selectedItemId
        bottomNavigationBar.menu.clear()

        // An id of 0 loads the mystore menu; any other value loads the standard menu.
        if (id == 0) {
            bottomNavigationBar.inflateMenu(R.menu.bottom_navigation_mystore)
        } else {
            bottomNavigationBar.inflateMenu(R.menu.bottom_navigation)
        }

        bottomNavigationBar.selectedItemId = selectedId
    }

    override fun isLoaderVisible(): Boolean {
        return loaderContainer.visibility == View.VISIBLE
    }

    override fun setBottomNavItemChecked(itemId: Int, checked: Boolean) {
        // Guards against an item missing from the current menu, which can happen after
        // setBottomNavigation swaps menus.
        if (bottomNavigationBar.menu.findItem(itemId) != null) {
            bottomNavigationBar.menu.findItem(itemId).isChecked = checked
        }
    }

    override fun applyStoreFilter(storeFilter: StoreFilter) {
        hideKeyboard(activity)
        // presenter is lateinit, so this throws UninitializedPropertyAccessException if
        // setPresenter has not run yet.
        presenter.applyFilter(storeFilter)
    }

    override fun showInfoDialog(
        title: Int,
        text: Int,
        postiveButtonText: Int,
        postiveButtonClick: () -> Unit
    ) {
        ConfirmPopupBuilder(context as Activity).apply {
            setTitle(title)
            setDescription(text)
            setPositiveText(postiveButtonText)
            setPositiveAction(postiveButtonClick)
            show()
        }
    }

    override fun showOrderChangedPopup(
        orders: List<Order>,
        onOpenCollection: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val popup = CustomPopupView(context)
        val displaySize = Point()
        // getSize fills displaySize inside this block, and windowHeight below relies on that
        // having already happened. The width keeps a 32 dp margin on each side.
        val windowWidth = (context as Activity).windowManager.defaultDisplay.run {
            getSize(displaySize)
            displaySize.x - 64.dpToPx()
        }
        val windowHeight = displaySize.y - 64.dpToPx()
        // Caps the width at 400 dp. A screen 360 dp wide gives 296 dp; a screen 600 dp wide gives
        // 536 dp, capped to 400 dp.
        val popupWidth = windowWidth.run { if (this > 400.dpToPx()) 400.dpToPx() else windowWidth }

        popup.inflateLayout(windowHeight, R.layout.collection_changed_popup)
        val popupWindow = PopupWindow(popup, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        popup.findViewById<ImageView>(R.id.logo)

        // The positive button dismisses the window before running onOpenCollection, while the
        // negative button runs onDismiss before dismissing.
        popup.findViewById<View>(R.id.btnPositive).run {
            setOnClick {
                popupWindow.dismiss()
                onOpenCollection()
            }
        }

        popup.findViewById<View>(R.id.btnNegative).run {
            setOnClick {
                onDismiss()
                popupWindow.dismiss()
            }
        }
        // An outside touch dismisses the window, and that dismissal also reaches the dismiss
        // listener set next.
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener(PopupDismissListener(this, onDismiss))

        // The no-argument Handler binds to the calling thread's looper, so the runnable receives
        // the popup window there 2000 ms later.
        Handler().postDelayed(
            ArgActionRunnable(this, popupWindow, 1), 2000
        )
        // The number of changed orders is attached to the screen event.
        Analytics.trackEvent(
            AnalyticsEvent.SCREEN_ORDER_CHANGED_ALERT,
            "Order_Changed_Count",
            orders.size
        )

    }

    override fun showMessageBar(titleRes: Int, messageRes: Int) {
        messageBar.show(titleRes, messageRes)
    }

    /**
     * The search icon wins over the map icon when both flags are set; with neither flag the tab
     * shows browse. Nothing happens if the current menu has no browse item.
     */
    override fun updateBrowseTab(useSearchIcon: Boolean, useMapIcon: Boolean) {
        val menuItem = bottomNavigationBar.menu.findItem(R.id.item_browse)
        if (menuItem != null) {
            if (useSearchIcon) {
                menuItem.setIcon(R.drawable.search_icons)
                menuItem.setTitle(R.string.bottom_navigation_search)
            } else if (useMapIcon) {
                menuItem.setIcon(R.drawable.ic_map_tab)
                menuItem.setTitle(R.string.bottom_navigation_map)
            } else {
                menuItem.setIcon(R.drawable.ic_browse)
                menuItem.setTitle(R.string.bottom_navigation_browse)
            }
        }
    }

    override fun hideAlertBanner(animate: Boolean) {
        // With animate false the flag becomes false; with animate true it keeps its current value,
        // because true && x is x.
        bannerIsActive.value = bannerIsActive.value!! && animate
        // Cancels any countdown or delayed task so it cannot update a banner that is going away.
        pendingTimer?.let {
            it.dispose()
            pendingTimer = null
        }

        alertBanner.clearAnimation()
        alertBanner.run {
            // Fades the banner out while sliding it down by its own height over 500 ms.
            animate().alpha(0f).translationY(this@run.height.toFloat())
                .setDuration(500)
                .setInterpolator(AccelerateInterpolator())
                .setListener(AnimatorCallbacks(onEnd = ViewEventConsumer2(this@MainView, 1)))
                .start()
        }
    }

    /**
     * Limits the popup's scroll box to the background height minus 200 dp. With a 700 dp
     * background the limit is 500 dp: a 600 dp box shrinks to 500 dp and a 400 dp box is left
     * alone. A background of 200 dp or less changes nothing.
     */
    override fun adjustPopupHeight() {
        val constraintParentHeight = clPopupBackground.height - 200.dpToPx()
        val isPopupOverflowing = constraintParentHeight > 0 && svPopupBox.height > constraintParentHeight
        if (isPopupOverflowing) {
            svPopupBox.layoutParams.apply {
                height = constraintParentHeight
                // Reassigning the same params makes the view request a new layout with the new
                // height.
                svPopupBox.layoutParams = this
            }
        }
    }

    /**
     * Shows a single-store banner and, when touch accessibility is off, prepares the explanatory
     * popup above it. The actual reveal runs in BannerRevealRunnable after animationDelay, which
     * is 1000 ms only on the first call.
     */
    fun showAlertBanner(
        title: Int,
        dropShadow: Boolean,
        isVoucher: Boolean,
        isMultiple: Boolean,
        logoUrl: String,
        onBannerClick: (View) -> Unit
    ) {
        bannerIsActive.value = true
        pendingTimer?.let {
            it.dispose()
            pendingTimer = null
        }
        Log.d("FragmentBrowse", "showAlertBanner: $bannerIsActive")
        var animationDelay = 0
        alertBanner.setOnClick(onBannerClick)
        alertBanner.run {
            findViewById<TextView>(R.id.voucherTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvBannerTitle).run {
                visibility = View.VISIBLE
                setText(title)
            }
            loadStoreLogo(true, logoUrl)

            // On the first show, a drop-shadow banner starts one banner height below its place;
            // otherwise it is made fully opaque.
            if (isFirstAlertShow) {
                animationDelay = 1000
                isFirstAlertShow = false
                val appear = resources.getDimension(R.dimen.alert_banner_height)
                if (dropShadow) {
                    setTranslationY(appear)
                } else {
                    alpha = 1f
                }
            }
        }

        // The popup is prepared only for drop-shadow or voucher banners, and never while touch
        // accessibility is enabled.
        if (!isAccessibilityTouchEnabled(context) && (dropShadow || isVoucher)) {
            // Voucher popups hide the bottom title, bottom text and both icons; the other popups
            // show them.
            val isVisible = if (isVoucher) View.GONE else View.VISIBLE
            val translationY = -32.dpToPx().toFloat()
            // Box and triangle start 32 dp above their laid-out position.
            svPopupBox.setTranslationY(translationY)
            ivTriangle.setTranslationY(translationY)
            tvBottomText.visibility = isVisible
            ivBottomIcon.visibility = isVisible
            ivTopIcon.visibility = isVisible
            tvBottomTitle.visibility = isVisible

            // The voucher and standard texts switch to plural strings when isMultiple is true.
            if (isVoucher) {
                tvPopupTitle.setText(
                    if (isMultiple) R.string.banner_popup_alt_title_plural else R.string.banner_popup_alt_title
                )
                tvTopText.setText(
                    if (isMultiple) R.string.banner_popup_alt_description_plural else R.string.banner_popup_alt_description
                )
            } else {
                tvPopupTitle.setText(R.string.banner_whats_next)
                tvTopText.setText(R.string.banner_magic_bag_explanation)
                tvBottomTitle.setText(
                    if (isMultiple) R.string.banner_tap_to_get_order_plural else R.string.banner_tap_to_get_order
                )
            }

            tvTopText.gravity = if (isVoucher) Gravity.CENTER else Gravity.START

            // Made visible but fully transparent. A visible view with alpha 0 still receives
            // touches, so its hidePopups click listener is already live.
            clPopupBackground.run {
                alpha = 0f
                visibility = View.VISIBLE
            }

            svPopupBox.visibility = View.VISIBLE
            ivTriangle.visibility = View.VISIBLE
        }

        // This task is not stored in pendingTimer, so later banner calls do not cancel it.
        AndroidSchedulers.mainThread().scheduleDirect(
            BannerRevealRunnable(this, dropShadow, isVoucher),
            animationDelay.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Shows the voucher variant, with the voucher title visible and the banner title and subtext
     * hidden. Texts come from fixed string resources, and the reveal runnable always runs 1000 ms
     * later.
     */
    override fun showVoucherBanner(
        title: String,
        subtext: String,
        onBannerClick: (View) -> Unit
    ) {
        bannerIsActive.value = true
        pendingTimer?.let {
            it.dispose()
            pendingTimer = null
        }

        alertBanner.apply {
            setOnClick(onBannerClick)
            findViewById<TextView>(R.id.voucherTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBannerTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvBannerSubtext).visibility = View.GONE
        }

        alertBanner.findViewById<TextView>(R.id.voucherTitle).setText(R.string.active_voucher_banner_title)
        alertBanner.findViewById<ImageView>(R.id.ivStoreLogo).setImageResource(R.drawable.ic_voucher_circle)
        alertBanner.visibility = View.VISIBLE

        tvPopupTitle.setText(R.string.active_voucher_popup_title)
        tvTopText.setText(R.string.active_voucher_popup_description)

        // Only the first voucher banner starts one banner height low, with its popup box and
        // triangle raised 32 dp.
        if (isFirstBannerShow) {
            isFirstBannerShow = false
            val appear = resources.getDimension(R.dimen.alert_banner_height)
            alertBanner.translationY = appear
            val translationY = (-32).dpToPx().toFloat()
            svPopupBox.translationY = translationY
            ivTriangle.translationY = translationY
        }
        AndroidSchedulers.mainThread().scheduleDirect(
            ViewActionRunnable(this, 1),
            1000,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Builds on showAlertBanner with isMultiple true, which also disposes any older timer, then
     * adds a subtext and a second logo.
     */
    override fun showMultipleAlertBanner(
        title: Int,
        subtext: Int,
        intervalStart: String,
        dropShadow: Boolean,
        isVoucher: Boolean,
        logoUrl: String,
        secondLogoUrl: String,
        onBannerClick: (View) -> Unit
    ) {
        Log.d("MainView", "showAlertBanner mutiple, p1:$dropShadow, p2: $isVoucher")
        showAlertBanner(title, dropShadow, isVoucher, true, logoUrl, onBannerClick)
        alertBanner.setSubtext(resources.getString(subtext))
        alertBanner.setSecondLogoVisible(true)
        alertBanner.loadStoreLogo(false, secondLogoUrl)

        val intervalStartTime = TimeUtil.parseUtcMillis(intervalStart)

        val delay = TimeUnit.MINUTES.toMillis(10)

        // Fires 10 minutes after intervalStart on the server clock. With the start 5 minutes
        // ahead, the delay is 5 + 10 = 15 minutes, that is 900000 ms.
        pendingTimer = AndroidSchedulers.mainThread().scheduleDirect(
            ActionRunnable(this, 4),
            intervalStartTime - TimeUtil.getServerTimeMillis() + delay,
            TimeUnit.MILLISECONDS
        )

        // Registered with the activity so the timer is disposed together with the activity's other
        // subscriptions.
        activity.addDisposable(pendingTimer!!)
    }

    /** A tap on the popup's background puts the popups away. */
    fun handleClick() = hidePopups()

    /**
     * The popup box and triangle fade out while moving up by half the banner height, and the
     * background fades out too, all over 300 ms. clearAnimation stops any running reveal first.
     */
    override fun hidePopups() {
        listOf(svPopupBox, ivTriangle).forEach {
            it.clearAnimation()
            it.animate().alpha(0f).translationY(-alertBanner.height / 2f).setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .setListener(AnimatorCallbacks(onEnd = ViewActionConsumer(it, 3))).start()
        }

        clPopupBackground.clearAnimation()
        clPopupBackground.animate().alpha(0f).setDuration(300)
            .setInterpolator(
                AccelerateInterpolator()
            ).setListener(AnimatorCallbacks(onEnd = ViewEventConsumer(this, 1))).start()

    }

    override fun onInstallStateUpdated(state: Any) {
        // The cast throws ClassCastException for anything other than a Play Core InstallState.
        val installState = state as InstallState

        // Only a finished download triggers the prompt; other install states are ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showInAppUpdatePrompt()
        }
    }

    fun showInAppUpdatePrompt() {

        // Kotlin's uppercase() uses the invariant locale, not the device locale.
        val snackbarText = context
            .getString(R.string.in_app_update_download_complete_action)
            .uppercase()

        // take(1) reacts only to the first emission of marginEmitter and then completes. The
        // subscription is owned by the activity.
        activity.addDisposable(
            activity.marginEmitter
                .take(1)
                .subscribe(InstallCompleteAction(this, snackbarText, 0))
        )
    }

    override fun updateFavoritesIcon(hasNew: Boolean) {
        bottomNavigationBar.menu.findItem(R.id.item_favourites).setIcon(
            if (hasNew) resources.getDrawable(
                R.drawable.ic_favorites_dot, null
            ) else resources.getDrawable(R.drawable.ic_favorites, null)
        )
        // Sets this view's own selected state to whether favourites is the current tab.
        setSelected(bottomNavigationBar.selectedItemId == R.id.item_favourites)
    }

    /**
     * Returns the bar height, plus one banner height when a banner is active or the caller reports
     * one visible. With a 150 px bar and a 200 px banner, the result is 350 px when active and 150
     * px otherwise. toInt truncates the float sum.
     */
    fun computeBottomNavHeight(isAlertBannerVisible: Boolean): Int {
        val bottomNavigationViewHeight =
            resources.getDimension(R.dimen.bottom_nav_view_height)
        var totalHeight = bottomNavigationViewHeight
        totalHeight += if (bannerIsActive.value!! || isAlertBannerVisible) {
            resources.getDimension(R.dimen.alert_banner_height)
        } else {
            0f
        }

        return totalHeight.toInt()
    }

    override fun showCollectionCountdownBanner(
        requestId: Int,
        alertTime: String,
        canCollectUntil: String,
        withDropShadow: Boolean,
        isVoucher: Boolean,
        logoUrl: String,
        onClick: (View) -> Unit
    ) {
        // Calling showAlertBanner first disposes any older timer before a new one is stored below.
        showAlertBanner(requestId, withDropShadow, isVoucher, false, logoUrl, onClick)

        alertBanner.setSecondLogoVisible(false)

        val alertTimeAsMillis = TimeUtil.parseUtcMillis(alertTime)
        val canCollectUntilAsMillis = TimeUtil.parseUtcMillis(canCollectUntil)

        val nowInstant = TimeUtil.getServerTimeMillis()

        // Seconds from now, on the server clock, until alertTime; realSeconds then subtracts 30
        // minutes (1800 s).
        val intervalStartSeconds = TimeUnit.MILLISECONDS.toSeconds(alertTimeAsMillis - nowInstant)
        val countdownDelay = TimeUnit.MINUTES.toSeconds(
            30
        )
        val realSeconds = intervalStartSeconds - countdownDelay

        // A start 45 minutes ahead gives 2700 s and realSeconds 900. The start text is set now,
        // and the countdown begins in 15 minutes. With a start 10 minutes ahead, realSeconds is
        // -1200 and no subtext is set here.
        if (realSeconds > 0) {
            if (intervalStartSeconds > 0) {
                val dayOfWeek = TimeUtil.formatDate(context, alertTime)
                alertBanner.setSubtext(
                    when {
                        TimeUtil.isToday(alertTime) -> resources.getString(
                            R.string.banner_collection_starts_at_xx_today,
                            TimeUtil.formatLocalTime(context, alertTime)
                        )
                        TimeUtil.isTomorrow(alertTime) -> resources.getString(
                            R.string.banner_collection_starts_at_xx_tomorrow,
                            TimeUtil.formatLocalTime(context, alertTime)
                        )
                        else -> resources.getString(
                            R.string.banner_collection_starts_at_xx_date,
                            dayOfWeek,
                            TimeUtil.formatLocalTime(context, alertTime)
                        )
                    }
                )

            } else {
                alertBanner.setSubtext(
                    resources.getString(
                        if (TimeUtil.isTomorrow(canCollectUntil)) R.string.banner_collection_ends_at_tomorrow else R.string.banner_collection_ends_at_today,
                        TimeUtil.formatLocalTime(context, canCollectUntil)
                    )
                )
            }
        }

        // runs the countdown action every second after an initial delay of realSeconds
        val countdownAction = CollectionCountdownAction(
            alertTimeAsMillis,
            canCollectUntilAsMillis,
            this,
            alertTime,
            canCollectUntil
        )
        val timer = AndroidSchedulers.mainThread().schedulePeriodicallyDirect(
            countdownAction, realSeconds, 1, TimeUnit.SECONDS
        )
        // Stored so the next banner show or hide disposes this periodic task.
        pendingTimer = timer

        activity.addDisposable(timer)
    }

    fun formatTimeUntilCollection(
        secondsUntilCollection: Long,
        alertTime: String,
        intervalStartMessageRes: Int,
        tomorrowCollectionMessageRes: Int,
        intervalStartLocalDateMessageRes: Int,
        minutesUntilCollectionMessageRes: Int,
        secondsUntilCollectionMessageRes: Int
    ): String {

        // Above 30 minutes (1800 s) the text names the start time as today, tomorrow or a date.
        // With the date resource set to -1, the result is an empty string instead.
        return if (secondsUntilCollection > TimeUnit.MINUTES.toSeconds(30)) {
            when {
                TimeUtil.isToday(alertTime) -> resources.getString(
                    intervalStartMessageRes, TimeUtil.formatLocalTime(
                        context, alertTime
                    )
                )
                TimeUtil.isTomorrow(alertTime) -> resources.getString(
                    tomorrowCollectionMessageRes,
                    TimeUtil.formatLocalTime(context, alertTime)
                )
                intervalStartLocalDateMessageRes != -1 -> resources.getString(
                    intervalStartLocalDateMessageRes, TimeUtil.formatDate(
                        context, alertTime
                    ), TimeUtil.formatLocalTime(context, alertTime)
                )
                else -> ""
            }
        } else {
            // 60 s or less uses the seconds message. Otherwise whole minutes are truncated: 125 s
            // gives "2" and exactly 1800 s gives "30".
            if (secondsUntilCollection <= 60)
                resources.getString(secondsUntilCollectionMessageRes)
            else resources.getString(
                minutesUntilCollectionMessageRes, TimeUnit.SECONDS
                    .toMinutes(secondsUntilCollection).toString()
            )
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the tooltip only while no popup background is visible and the banner is either hidden
     * or showing the voucher. It fades in from 20 px above over 400 ms. Returns true when shown,
     * so the caller knows whether the tooltip appeared.
     */
    override fun showFavoritesTooltip(): Boolean {

        if (clPopupBackground.visibility != View.VISIBLE) {
            if (alertBanner.visibility != View.VISIBLE || alertBanner.isVoucherVisible) {
                favoritesForSaleTooltip.run {
                    alpha = 0f
                    translationY = -20f
                    visibility = View.VISIBLE
                    animate()
                        .setDuration(400)
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(0)
                        .withEndAction(ActivityRefreshRunnable(this, 1))
                        .start()

                }
                return true
            }
        }
        return false
    }

    override fun hideFavoritesTooltip() {
        // GONE also removes the tooltip from layout, not just from view.
        favoritesForSaleTooltip.visibility = View.GONE
    }

    override fun hideMoreMenuTooltip() {
        moreMenuRecommendationTooltip.visibility = View.GONE
    }
}
