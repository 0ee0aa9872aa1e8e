/*
 * Compound banner view that inflates alert_banner into itself and offers setters for one or two
 * circular store logos and a subtext line. setSubtext returns the banner itself, so it can be
 * chained after construction.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.support.loadCircleImage

import butterknife.ButterKnife

import com.app.tgtg.R

/**
 * A null context throws here because of the !! operator.
 */
class AlertBanner(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {
    init {
        inflate(this.context, R.layout.alert_banner, this)
        ButterKnife.bind(this, this)
    }

    val isVoucherVisible: Boolean
        get() = findViewById<TextView>(R.id.voucherTitle).visibility == View.VISIBLE

    fun loadStoreLogo(firstLogo: Boolean, logoUrl: String?) {
        // The view's context must be an Activity, otherwise this cast throws.
        val context = context as Activity
        loadCircleImage(context, logoUrl, findViewById<ImageView>(if (firstLogo) R.id.ivStoreLogo else R.id.ivStoreLogo2))
    }

    fun setSubtext(subText: String?): AlertBanner {
        findViewById<TextView>(R.id.tvBannerSubtext).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBannerSubtext).text = subText
        return this
    }

    fun setSecondLogoVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivStoreLogo2).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
