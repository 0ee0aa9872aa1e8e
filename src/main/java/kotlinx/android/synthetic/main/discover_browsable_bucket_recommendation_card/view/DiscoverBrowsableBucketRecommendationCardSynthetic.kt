/*
 * Extension properties that look up the recommendation card's description and edit button by id on
 * each read; nothing is cached.
 */
package kotlinx.android.synthetic.main.discover_browsable_bucket_recommendation_card.view

import android.view.View
import android.widget.TextView
import com.app.tgtg.R

// View accessors of layout discover_browsable_bucket_recommendation_card.
val View.description: TextView get() = findViewById(R.id.description)
val View.btnEdit: View get() = findViewById(R.id.btnEdit)
