// Stand-in for Braze's content cards fragment (Braze Android SDK, not served): a plain empty fragment.
// Its h step keeps the saved state it is given, its j step hides the loading spinner.
package com.braze.ui.contentcards

import android.os.Bundle
import androidx.fragment.app.Fragment

class ContentCardsFragment : Fragment() {
    var loading = true
    var restoredState: Bundle? = null

    companion object {
        @JvmStatic
        fun h(target: ContentCardsFragment, state: Bundle?) { target.restoredState = state }

        @JvmStatic
        fun j(target: ContentCardsFragment) { target.loading = false }
    }
}
