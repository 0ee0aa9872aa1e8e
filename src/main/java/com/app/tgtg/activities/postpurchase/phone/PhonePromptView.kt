package com.app.tgtg.activities.postpurchase.phone

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.callbacks2.ResultConsumer
import app.support.AnimatorCallbacks
import app.support.isInvalidPhoneNumber
import app.ui.OnboardingClickListener
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * Post-purchase phone prompt as a view: a phone field with hint and error, a save button and a
 * skip button. On attach the logo plays, then the buttons, hint and field come in and the field
 * gets the keyboard. Save with a valid number and skip are handed to [listener].
 */
class PhonePromptView(
    @JvmField val viewContext: Context,
    @JvmField val listener: Listener
) : CoordinatorLayout(viewContext) {

    interface Listener {
        fun onSubmit(phoneNumber: String)
        fun onDismiss()
    }

    @JvmField val btnNegative: Button
    @JvmField val btnPositive: Button
    @JvmField val tvHint: TextView
    @JvmField val tvError: TextView
    @JvmField val logo: LottieAnimationView
    @JvmField val llInput: LinearLayout
    @JvmField val etPhoneNumber: EditText

    init {
        inflate(viewContext, R.layout.post_purchase_phone_prompt_view, this)
        btnNegative = findViewById(R.id.btnNegative)
        btnPositive = findViewById(R.id.btnPositive)
        tvHint = findViewById(R.id.tvHint)
        tvError = findViewById(R.id.tvError)
        logo = findViewById(R.id.logo)
        llInput = findViewById(R.id.llInput)
        etPhoneNumber = findViewById(R.id.etPhoneNumber)
        logo.setAnimation("logo_animation.json")
        btnNegative.setOnClickListener(OnboardingClickListener(this, 2))
        btnPositive.setOnClickListener {
            val number = etPhoneNumber.text.toString().trim()
            if (number.isInvalidPhoneNumber) {
                tvError.visibility = View.VISIBLE
            } else {
                listener.onSubmit(number)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts from the hidden entrance state.
        btnNegative.alpha = 0f
        btnPositive.alpha = 0f
        tvHint.alpha = 0f
        llInput.alpha = 0f
        llInput.scaleX = 0.2f
        val callbacks = AnimatorCallbacks()
        callbacks.onEnd = ResultConsumer(this, callbacks, 3)
        logo.addAnimatorListener(callbacks)
        logo.playAnimation()
    }
}
