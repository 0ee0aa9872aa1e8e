/*
 * Reads the topic from the "faq" extra. For each of its questions, in order, it adds a question
 * line with a hidden answer line right under it, and a tap on the question switches the answer
 * between shown and gone.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory

/**
 * Lists the questions of a help-desk topic (extra "faq"); tapping a question shows or hides its
 * answer under it.
 */
class ChooseQuestionActivity : BaseActivity() {

    lateinit var category: HelpDeskCategory
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_question)
        // A missing or wrongly typed extra makes this cast throw, so the screen fails as it opens.
        category = intent.getSerializableExtra("faq") as HelpDeskCategory
        findViewById<TextView>(R.id.tvTitle).setText(category.titleResId)
        val list = findViewById<LinearLayout>(R.id.questionList)
        category.questions.forEach { question ->
            val questionView = TextView(this).apply {
                setText(question.questionResId)
                // Padding is in raw pixels, not dp.
                setPadding(32, 32, 32, 16)
                setTextColor(0xFF212121.toInt())
            }
            val answerView = TextView(this).apply {
                setText(question.answerResId)
                setPadding(32, 0, 32, 32)
                setTextColor(0xFF555555.toInt())
                // GONE rather than INVISIBLE, so a hidden answer takes no space in the list.
                visibility = android.view.View.GONE
            }
            questionView.setOnClickListener {
                answerView.visibility = if (answerView.visibility == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE
            }
            list.addView(questionView)
            list.addView(answerView)
        }
    }
}
