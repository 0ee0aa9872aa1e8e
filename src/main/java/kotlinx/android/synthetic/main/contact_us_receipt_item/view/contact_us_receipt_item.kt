package kotlinx.android.synthetic.main.contact_us_receipt_item.view

import android.view.View
import com.app.tgtg.R

/* Views of layout contact_us_receipt_item, looked up by id. */
val View.ivLogo: android.widget.ImageView get() = findViewById(R.id.ivLogo)
val View.tvStoreName: android.widget.TextView get() = findViewById(R.id.tvStoreName)
val View.tvOrderDate: android.widget.TextView get() = findViewById(R.id.tvOrderDate)
