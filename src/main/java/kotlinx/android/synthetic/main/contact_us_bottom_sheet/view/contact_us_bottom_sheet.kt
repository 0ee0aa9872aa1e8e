/*
 * Extension properties that find the bottom sheet's title, close button and item list under a view
 * by id. Each read searches the tree again, with nothing cached.
 */
package kotlinx.android.synthetic.main.contact_us_bottom_sheet.view

import android.view.View
import com.app.tgtg.R

/* Views of layout contact_us_bottom_sheet, looked up by id. */
val View.tvSheetTitle: android.widget.TextView get() = findViewById(R.id.tvSheetTitle)
val View.ivClose: android.view.View get() = findViewById(R.id.ivClose)
val View.rvBottomSheetItems: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rvBottomSheetItems)
