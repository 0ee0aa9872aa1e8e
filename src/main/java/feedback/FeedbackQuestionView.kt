/*
 * A vertical card, inflated from feedback_question_view, that shows a question and swaps its
 * answer buttons for a thank-you. The two steps are separate: animateAnswer only animates views,
 * and postAnswer only records the answer and calls onAnswer. Neither one calls the other.
 */
package feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/**
 * A yes/no question card. Answering shows a thank-you in place of the buttons
 * ([animateAnswer]) and hands the answer to [onAnswer] ([postAnswer]).
 */
class FeedbackQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onAnswer: ((Boolean) -> Unit)? = null
    var answer: Boolean? = null
        private set

    init {
        orientation = VERTICAL
        inflate(context, R.layout.feedback_question_view, this)
    }

    fun setQuestion(text: CharSequence) {
        findViewById<TextView>(R.id.question).text = text
    }

    fun animateAnswer() {
        val buttons = findViewById<View>(R.id.answerButtons)
        val thanks = findViewById<View>(R.id.answerThanks)
        // The buttons fade out over 300 ms and become GONE. The thank-you then starts transparent
        // and fades in over another 300 ms, about 600 ms in all.
        buttons.animate().alpha(0f).setDuration(300).withEndAction {
            buttons.visibility = View.GONE
            thanks.alpha = 0f
            thanks.visibility = View.VISIBLE
            thanks.animate().alpha(1f).setDuration(300).start()
        }.start()
    }

    fun postAnswer(answer: Boolean) {
        // The answer is stored before the callback, so onAnswer can already read it back from
        // answer.
        this.answer = answer
        onAnswer?.invoke(answer)
    }
}
