/*
 * Heart icon view that inflates favorite_icon_view as its child and switches that icon between the
 * active and inactive heart drawables, optionally with a bounce.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.popup.FavoriteIconBounceRunnable
import app.support.findActivity

import com.app.tgtg.R

import databinding.FavoriteIconViewBinding

class FavoriteIconView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    var binding: FavoriteIconViewBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.favorite_icon_view, this, false)
        addView(view)
        binding = FavoriteIconViewBinding.bind(view)
    }

    fun updateFavoriteIcon(isFavorite: Boolean, animate: Boolean) {
        when {
            // The bounce runs only for an animated favorite when an activity is found, and this
            // branch sets no background itself; without an activity the static active heart is
            // used.
            isFavorite && animate && context.findActivity() != null -> {
                context.findActivity()?.runOnUiThread(FavoriteIconBounceRunnable(1.3f, binding.ibFavorite))
            }

            isFavorite -> binding.ibFavorite.setBackgroundResource(R.drawable.ic_heart_white_active)
            else -> binding.ibFavorite.setBackgroundResource(R.drawable.ic_heart_white_inactive)
        }
    }
}
