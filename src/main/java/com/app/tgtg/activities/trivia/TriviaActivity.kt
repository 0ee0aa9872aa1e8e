package com.app.tgtg.activities.trivia

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.base.BaseActivity
import app.callbacks.CallbackDispatcher
import app.locationpicker.TaggedClickHandler
import app.support.AnimatorCallbacks
import app.ui.fade.AnimationEndHandler
import com.app.tgtg.R

/**
 * A food-waste question. "Show the answer" fades away (AnimationEndHandler kind 4), the question
 * steps back and the answer and a share button fade in (TaggedClickHandler kind 8); the share
 * button opens the fact's share screen. The toolbar and buttons keep clear of the system bars
 * (CallbackDispatcher's trivia case).
 */
class TriviaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trivia)
        addDisposable(marginEmitter.subscribe(CallbackDispatcher(this, TRIVIA_INSETS)))
        findViewById<ImageButton>(R.id.btnTriviaBack).setOnClickListener { finish() }
        val answerButton = findViewById<TextView>(R.id.answerBtn)
        answerButton.setOnClickListener {
            answerButton.isEnabled = false
            ObjectAnimator.ofFloat(answerButton, "alpha", 1f, 0f).setDuration(300L).apply {
                addListener(AnimatorCallbacks(null, AnimationEndHandler(this@TriviaActivity, 4)))
            }.start()
            TaggedClickHandler(this, 8).accept(null)
        }
        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            startActivity(Intent(this, ShareableTriviaActivity::class.java))
            finish()
        }
    }

    companion object {
        /** CallbackDispatcher's kind for this screen's insets (any kind other than 4 and 5). */
        const val TRIVIA_INSETS = 6
    }
}
