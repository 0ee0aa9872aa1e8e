/*
 * Extension properties that find the bucket card's description text and icon by id, searching the
 * receiver's subtree on every read.
 */
package kotlinx.android.synthetic.main.discover_browsable_bucket_card.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.tgtg.R

// View accessors of layout discover_browsable_bucket_card.
val View.description: TextView get() = findViewById(R.id.description)
val View.icon: ImageView get() = findViewById(R.id.icon)
