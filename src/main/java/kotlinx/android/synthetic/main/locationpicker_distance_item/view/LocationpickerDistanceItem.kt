/*
 * Extension properties that find a distance row's chooser button and distance label by id,
 * searched anew each time they are read.
 */
package kotlinx.android.synthetic.main.locationpicker_distance_item.view

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.app.tgtg.R

// View accessors of layout/locationpicker_distance_item.

val View.distanceChooser: CompoundButton
    get() = findViewById(R.id.distanceChooser)

val View.tvDistance: TextView
    get() = findViewById(R.id.tvDistance)
