package com.app.tgtg.activities.access

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import com.app.tgtg.R
import dallevia.CheckedChangeDispatcher

/**
 * The terms and privacy policy checkbox of the sign-up. [isConsentChecked] follows the box;
 * [onConsentChanged] hears every change.
 */
class TermsConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var isConsentChecked = false
        private set

    var onConsentChanged: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.terms_consent_view, this)
        findViewById<CheckBox>(R.id.cbConsent).setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))
    }

    fun setConsentChecked(checked: Boolean) {
        isConsentChecked = checked
        onConsentChanged?.invoke(checked)
    }
}
