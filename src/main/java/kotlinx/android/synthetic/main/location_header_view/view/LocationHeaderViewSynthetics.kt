package kotlinx.android.synthetic.main.location_header_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.tgtg.R

// The views of layout/location_header_view.xml, looked up in the view that holds them.

val View.btnChangeLocation: View
    get() = findViewById(R.id.btnChangeLocation)

val View.tvChooseRadius: TextView
    get() = findViewById(R.id.tvChooseRadius)

val View.tvLocationTitle: TextView
    get() = findViewById(R.id.tvLocationTitle)

val View.ivMapMarker: ImageView
    get() = findViewById(R.id.ivMapMarker)
