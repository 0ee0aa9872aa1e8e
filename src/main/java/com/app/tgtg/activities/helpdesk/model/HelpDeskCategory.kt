package com.app.tgtg.activities.helpdesk.model

import java.io.Serializable

/**
 * A help-desk topic: its title, the thing it is about (e.g. the order), the name it is tracked
 * under and its questions.
 */
class HelpDeskCategory(
    val titleResId: Int,
    @Transient val entity: Any? = null,
    val analyticsName: String,
    val questions: ArrayList<HelpDeskQuestion>
) : Serializable
