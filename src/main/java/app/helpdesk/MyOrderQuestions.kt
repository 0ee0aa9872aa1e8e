/*
 * Supplies the seven fixed help-desk entries for the my order topic. Each entry pairs a question
 * string resource with its matching answer resource.
 */
package app.helpdesk

import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion

/** The fixed questions of the "my order" help-desk topic. */
object MyOrderQuestions {
    /**
     * Each call creates a new HelpDeskQuestion. Question and answer resources share a number, so
     * entry n pairs question_n with answer_n.
     */
    fun firstQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_1, R.string.helpdesk_my_order_answer_1)
    fun secondQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_2, R.string.helpdesk_my_order_answer_2)
    fun thirdQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_3, R.string.helpdesk_my_order_answer_3)
    fun fourthQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_4, R.string.helpdesk_my_order_answer_4)
    fun fifthQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_5, R.string.helpdesk_my_order_answer_5)
    fun sixthQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_6, R.string.helpdesk_my_order_answer_6)
    fun seventhQuestion() = HelpDeskQuestion(R.string.helpdesk_my_order_question_7, R.string.helpdesk_my_order_answer_7)
}
