package kotlinx.android.synthetic.main.contact_us_text_item.view

import android.view.View
import com.app.tgtg.R

/* Views of layout contact_us_text_item, looked up by id. */
val View.tvText: android.widget.TextView get() = findViewById(R.id.tvText)
