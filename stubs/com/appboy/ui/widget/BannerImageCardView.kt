// Stand-in for the Appboy (Braze) banner image card view (Braze Android SDK, not served): it shows
// nothing; its b step only records the card that was tapped.
package com.appboy.ui.widget

import android.content.Context
import android.view.View
import com.appboy.models.cards.BannerImageCard

class BannerImageCardView(context: Context) : View(context) {
    var clickedCard: BannerImageCard? = null

    companion object {
        @JvmStatic
        fun b(target: BannerImageCardView, card: BannerImageCard, clicked: View?) {
            target.clickedCard = card
        }
    }
}
