// Stand-in for the Appboy (Braze) text announcement card view (Braze Android SDK, not served): it
// shows nothing; its b step only records the card that was tapped.
package com.appboy.ui.widget

import android.content.Context
import android.view.View
import com.appboy.models.cards.TextAnnouncementCard

class TextAnnouncementCardView(context: Context) : View(context) {
    var clickedCard: TextAnnouncementCard? = null

    companion object {
        @JvmStatic
        fun b(target: TextAnnouncementCardView, card: TextAnnouncementCard, clicked: View?) {
            target.clickedCard = card
        }
    }
}
