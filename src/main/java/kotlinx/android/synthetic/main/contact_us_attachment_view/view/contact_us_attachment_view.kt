package kotlinx.android.synthetic.main.contact_us_attachment_view.view

import android.view.View
import com.app.tgtg.R

/* Views of layout contact_us_attachment_view, looked up by id. */
val View.ivImage: android.widget.ImageView get() = findViewById(R.id.ivImage)
