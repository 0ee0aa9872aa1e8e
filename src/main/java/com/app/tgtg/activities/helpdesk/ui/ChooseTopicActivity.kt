/*
 * Builds its whole layout in code: a back button, a title and one tappable row per contact topic.
 * A tap opens ContactUsActivity with a ContactUsEntryData for that topic under the "entryData"
 * extra. This screen is not finished when the form opens.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.contactus.model.ContactUsEntryType
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

/** "What do you need help with?": each topic opens the contact form with that topic chosen. */
class ChooseTopicActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 16.dpToPx())
        }
        column.addView(ImageButton(this).apply {
            setImageResource(R.drawable.ic_onboarding_back_arrow)
            contentDescription = getString(R.string.store_signup_back)
            // Back just finishes, with no slide of its own, unlike the access screens.
            setOnClickListener { finish() }
        }, LinearLayout.LayoutParams(40.dpToPx(), 40.dpToPx()))
        column.addView(TextView(this).apply {
            setText(R.string.help_choose_topic)
            textSize = 22f
        })
        // Every enum value except NO_SELECTION becomes a row, in declaration order.
        ContactUsEntryType.values().filter { it != ContactUsEntryType.NO_SELECTION }.forEach { topic ->
            column.addView(TextView(this).apply {
                setText(topic.get())
                textSize = 16f
                setPadding(0, 16.dpToPx(), 0, 16.dpToPx())
                setOnClickListener { openContactForm(topic) }
            })
        }
        setContentView(column)
    }

    private fun openContactForm(topic: ContactUsEntryType) {
        val entry = ContactUsEntryData(topic, false, null, false, "help")
        startActivity(Intent(this, ContactUsActivity::class.java).putExtra("entryData", entry))
        // The right-to-left slide is the same forward slide that navigateTo uses.
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
