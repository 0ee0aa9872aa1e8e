// Stand-in for the Braze SDK entry point (Braze Android SDK, not served): sends and receives nothing.
package com.braze

import android.content.Context
import com.braze.images.GlideImageLoader
import com.braze.images.IBrazeImageLoader

class Braze private constructor() {
    val imageLoader: IBrazeImageLoader = GlideImageLoader()

    companion object {
        private val instance = Braze()

        @JvmStatic
        fun getInstance(context: Context): Braze = instance
    }
}
