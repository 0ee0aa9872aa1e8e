/*
 * Gathers several callback interfaces in one class, each method casting target to the type its
 * callback expects: a task continuation and a completion listener, a map camera listener for the
 * location picker, a swipe-to-refresh listener for an item list, an Rx consumer for screen offsets
 * or reverse-lookup results, a card text listener and a window-insets listener for in-app message
 * views. Only accept reads kind, choosing between 3 and every other value. The rest assume a
 * single target type, so a wrong target throws ClassCastException when the callback fires.
 */
package app.callbacks

import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.storage.PreferencesStore
import app.base.BaseActivity
import app.favorites.FavoritesFragment
import app.gateway.local.AppConfig
import app.gateway.local.LocationLookup
import app.locationpicker.LocationPickerView
import bo.app.f1_2
import com.adyen.checkout.card.CardView
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.braze.support.BrazeLogger
import com.google.firebase.remoteconfig.internal.a
import config.ConfigTask
import events.EventSource
import inappmessage.InAppMessageLogging
import com.braze.ui.inappmessage.IInAppMessageView as InAppMessageView
import app.items.ItemListFragment
import com.google.android.gms.maps.GoogleMap
import prefs.PreferenceWriter
import io.reactivex.functions.Consumer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class CallbackHolder(val target: Any, val kind: Int) : SuccessContinuation<Any?, Any?>, AdyenTextInputEditText.Listener, GoogleMap.OnCameraMoveListener, Consumer<Any?>, EventSource.ValueListener, SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener, OnCompleteListener<Any?> {
    override fun then(rootConfig: Any?): Task<Any?> {
        // Returns an already-completed task whose result is target itself; the incoming value is
        // only cast, so anything but a ConfigTask throws instead.
        val response = target as a.a_2
        rootConfig as ConfigTask
        return Tasks.forResult<Any?>(response)
    }

    override fun onCameraMove() {
        val holder = target as LocationPickerView
        holder.apply {
            // The overlay is looked up in the picker's view tree again on every move.
            findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).onMapMoved()
        }
    }

    override fun onComplete(configResult: Task<Any?>) {
        // Success and failure alike reach this call, with the finished task passed along.
        f1_2.a(target as f1_2, configResult)
    }

    override fun onRefresh() {
        val fragment = target as ItemListFragment
        fragment.keyboardHelper().hide(fragment.view)
        // Nothing loaded yet: load from scratch, otherwise refresh and jump back to the top.
        if (fragment.itemsState.itemCount() == 0) {
            fragment.loadItems()
        } else {
            fragment.itemsState.source.refresh()
            // loader must be non-null here; position 0 puts the refreshed list back at its top.
            fragment.loader!!.scrollTo(0)
        }
        // The spinner is cleared at once, not when loading or the refresh finishes.
        fragment.swipeLayout.isRefreshing = false
    }

    override fun accept(receivedValue: Any?) {
        when(kind){
            3->{
                // Apply the screen offsets to the favorites views.
                val fragment = target as FavoritesFragment
                val offset = receivedValue as BaseActivity.Offset
                fragment.apply {
                    // Each view is null-checked first, so one missing from the layout is skipped;
                    // favView changes only its top padding, to offset.x.
                    if(view?.findViewById<LinearLayout>(R.id.favView)!=null)
                        view?.findViewById<LinearLayout>(R.id.favView)?.setPadding(this.view?.findViewById<LinearLayout>(R.id.favView)!!.paddingLeft, offset.x, this.view?.findViewById<LinearLayout>(R.id.favView)!!.paddingRight ,this.view?.findViewById<LinearLayout>(R.id.favView)!!.paddingBottom)
                    if(this.view?.findViewById<ItemListView>(R.id.itemListView)!=null)
                        // Bottom padding is offset.y plus the bottom navigation height, so the end
                        // of the list clears both: an offset.y of 48 and a 168-pixel bar give 216.
                        // The host activity must be a MainActivity or the cast throws.
                        this.view?.findViewById<ItemListView>(R.id.itemListView)!!.setPadding(this.view?.findViewById<ItemListView>(R.id.itemListView)!!.paddingLeft, this.view?.findViewById<ItemListView>(R.id.itemListView)!!.paddingTop, this.view?.findViewById<ItemListView>(R.id.itemListView)!!.paddingRight ,offset.y+(activity as MainActivity).getBottomNavigation().computeBottomNavHeight(true))
                    if(this.view?.findViewById<View>(R.id.emptyState)!=null)
                        view?.findViewById<View>(R.id.emptyState)!!.setPadding(this.view?.findViewById<View>(R.id.emptyState)!!.paddingLeft, this.view?.findViewById<View>(R.id.emptyState)!!.paddingTop, view?.findViewById<View>(R.id.emptyState)!!.paddingRight ,offset.y+(activity as MainActivity).getBottomNavigation().computeBottomNavHeight(true))
                }
            }
            else->{
                // Remember the looked-up address and store it for the current user.
                val fragment = target as LocationLookup
                val reverse = receivedValue as ReverseLookupResponse
                reverse.apply {
                    // component1 is the response's first constructor property, used as the
                    // address.
                    val address = component1()
                    fragment.address = address
                    PreferenceWriter.putForUser(AppConfig.currentUser().userId, "_yourlocation", PreferencesStore.usersettings.edit(), address)
                }
            }
        }
    }

    override fun onTextChanged(text: Editable) {
        // Ignores kind and always expects a CardView target.
        CardView.r(target as CardView, text)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val view = target as View
        val inAppMessageView = view as InAppMessageView
        // Insets are applied at most once per view; later passes only log, leaving the first
        // layout in place.
        if(!inAppMessageView.hasAppliedWindowInsets()) {
            BrazeLogger.v(InAppMessageLogging.TAG, "Calling applyWindowInsets on in-app message view.")
            inAppMessageView.applyWindowInsets(insets)
        } else {
            BrazeLogger.d(InAppMessageLogging.TAG, "Not reapplying window insets to in-app message view.")
        }

        // The same insets come back unconsumed, so dispatch to other views isn't cut off here.
        return insets
    }
}
