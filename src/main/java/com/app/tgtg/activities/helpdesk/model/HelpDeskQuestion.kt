package com.app.tgtg.activities.helpdesk.model

import java.io.Serializable

/** One help-desk question and its answer, both string resources. */
class HelpDeskQuestion(
    val questionResId: Int,
    val answerResId: Int
) : Serializable
