/*
 * Shows one TrackingConsentCategory received as the "Details" extra: its title, its description,
 * then for each scope a heading followed by one bullet row per string, all added to
 * descriptionContainer at runtime. If the extra is missing or null, the screen shows a generic
 * error toast and closes instead.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import databinding.TrackingDetailViewBinding
import app.base.BaseActivity
import app.cookies.BulletTextView
import app.support.dpToPx
import app.support.setStatusBarColor

class TrackingConsentDetailActivity : BaseActivity() {

    lateinit var binding: TrackingDetailViewBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Plays the left-to-right slide that reverses the opening animation from the consent screen,
     * then finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right,
            R.anim.slide_out_from_left_to_right
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.tracking_detail_view)
        window.setStatusBarColor(this, android.R.color.white)



        // A missing key and a key whose value reads back as null both end here; the return keeps
        // the code below from running without a category.
        if (!intent.hasExtra("Details") || intent
                .getParcelableExtra<TrackingConsentCategory>("Details") == null
        ) {

            Toast.makeText(
                this,
                getString(R.string.generic_err_undefined_error),
                Toast.LENGTH_SHORT
            ).show()
            finishAfterTransition()
            return
        }

        val details = intent.getParcelableExtra<TrackingConsentCategory>("Details")
        binding.backButton.setOnClickListener { finishAfterTransition() }

        // add description
        binding.descriptionContainer.removeAllViews()
        // Children are added in reading order; for example category 1 from the consent screen,
        // with one scope of four points, gives the description, one heading and four bullets, six
        // views in all.
        details?.run {
            binding.titleText.setText(title)

            binding.descriptionContainer.addView(createTextView(description))

            for (scopes in scope) {

                // set [scope] on top of [detail]
                binding.descriptionContainer.addView(createTextView(scopes.descriptionRes))

                for (detail in scopes.bulletPoints) {
                    // Inside run, this is the category, so the activity is named explicitly as the
                    // view's context.
                    val bulletTextView = BulletTextView(this@TrackingConsentDetailActivity)
                    bulletTextView.setTitle(detail)
                    binding.descriptionContainer.addView(bulletTextView)
                }
            }
            binding.descriptionContainer.requestLayout()
        }
        updateButtonBackground()
    }

    /**
     * Builds a full-width heading from a string resource id, with 16 dp side margins, 8 dp above
     * and 6 dp below, converted to pixels by dpToPx.
     */
    fun createTextView(text: Int): TextView {
        val textView = TextView(this)
        textView.setText(text)
        TextViewCompat.setTextAppearance(textView, R.style.body_bold_green)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 6.dpToPx()
        )
        textView.layoutParams = layoutParams
        return textView
    }
}
