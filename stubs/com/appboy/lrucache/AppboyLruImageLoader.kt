// Stand-in for the Appboy (Braze) image loader (Braze Android SDK, not served): its c_2 step puts a
// loaded bitmap in memory.
package com.appboy.lrucache

import android.graphics.Bitmap

class AppboyLruImageLoader {
    class c_2 {
        var bitmap: Bitmap? = null

        companion object {
            @JvmStatic
            fun a(target: c_2, bitmap: Bitmap) { target.bitmap = bitmap }
        }
    }
}
