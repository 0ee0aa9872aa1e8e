/*
 * Shows a bottom sheet of distance options, one chooser view per value, with the option equal to
 * the current selection pre-checked. Tapping an option checks only that option and reports its
 * distance to the listener 250 ms later. When UnitFormat reports miles, the lazily built list is
 * used instead of the default values.
 */
package app.popup

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.biometric.UnitFormat
import app.support.setOnClick
import app.ui.handlers.DistanceListener
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DistanceSheetDialog(
    context: Context,
    private val selectedDistance: Double,
    val listener: DistanceListener
) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {

    /**
     * Built only when UnitFormat.usesMiles() is true; otherwise the default list below is used.
     */
    private val distances: Lazy<ArrayList<Double>> = lazy(DistanceDefaults)

    init {
        val view = View.inflate(context, R.layout.overlay_distance_bottomsheet, null)
        val defaultDistances = arrayListOf(3.0, 5.0, 10.0, 15.0, 30.0)

        setContentView(view)

        // Only the miles branch reads distances.value, so the other list is built only then.
        if (UnitFormat.usesMiles()) populateDistances(distances.value)
        else populateDistances(defaultDistances)
    }


    fun populateDistances(list: ArrayList<Double>) {

        val views = arrayListOf<DistanceChooserView>()

        list.forEach { doubleValue ->
            val item = DistanceChooserView(context, doubleValue)



            findViewById<LinearLayout>(R.id.distanceList)!!.addView(item)
            views.add(item)

            // Exact double equality: a selected distance not exactly in the list leaves every
            // option unchecked.
            if (doubleValue == selectedDistance) {
                item.setChecked(true)
            }

            item.setOnClick {

                // views is shared by all click handlers; by the time of a tap it holds every
                // option, so all are unchecked before the tapped one is checked.
                views.forEach { it.setChecked(false) }
                item.setChecked(true)

                // The listener is called after 250 ms through a Handler on the current thread's
                // looper; nothing here dismisses the dialog.
                Handler().postDelayed({
                    listener.onDistanceSelected(item.distance)
                }, 250)

            }
        }
    }

    /**
     * Supplies the list for the lazy distances field; each invoke returns a new list.
     */
    object DistanceDefaults : Function0<ArrayList<Double>> {
        override fun invoke(): ArrayList<Double> = arrayListOf(3.218, 4.827, 8.045, 16.09, 32.18)

    }
}
