package app.itemview.actions

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import app.popup.ConfirmPopupBuilder
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.modules.AddressModuleView
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView
import app.support.findActivity

/** "Allergens": the store decides the contents each day, so the user is told to ask there. */
class AllergensClickListener(private val module: DescriptionModuleView) : (View) -> Unit {
    override fun invoke(view: View) {
        ConfirmPopupBuilder(module.context.findActivity()).apply {
            setTitle(R.string.item_view_allergens_button)
            setDescription(R.string.item_view_allergens_description)
            setPositiveText(android.R.string.ok)
            show()
        }
    }
}

/** A tap on the address opens directions to the pickup location in a maps app. */
class AddressClickListener(private val module: AddressModuleView) : (View) -> Unit {
    override fun invoke(view: View) {
        val location = module.item?.pickupLocation ?: return
        val coordinates = location.latLngInfo
        val uri = if (coordinates != null) {
            Uri.parse("geo:${coordinates.latitude},${coordinates.longitude}?q=${coordinates.latitude},${coordinates.longitude}")
        } else {
            Uri.parse("geo:0,0?q=" + Uri.encode(location.address.streetAddress.orEmpty()))
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(module.context.packageManager) != null) module.context.startActivity(intent)
    }
}

/**
 * Once the description is laid out: a text that fits in the collapsed lines needs no expanding,
 * so the module stops reacting to taps.
 */
class DescriptionLayoutListener(
    private val observed: View,
    private val module: DescriptionModuleView,
    private val binding: DescriptionModuleView.Binding
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (binding.body.layout == null) return
        observed.viewTreeObserver.removeOnGlobalLayoutListener(this)
        module.isClickable = module.isCollapsible()
    }
}
