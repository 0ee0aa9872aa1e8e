/*
 * Extension properties for a store list row: the cover image, the logo, the store and branch
 * names, and the distance text, each found by id on the row whenever read.
 */
package kotlinx.android.synthetic.main.supermarket_list_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.tgtg.R

// View accessors of layout supermarket_list_item_view.
val View.storeCoverImage: ImageView get() = findViewById(R.id.storeCoverImage)
val View.ivStoreLogo: ImageView get() = findViewById(R.id.ivStoreLogo)
val View.storeName: TextView get() = findViewById(R.id.storeName)
val View.branchName: TextView get() = findViewById(R.id.branchName)
val View.distance: TextView get() = findViewById(R.id.distance)
