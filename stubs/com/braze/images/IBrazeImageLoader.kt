// Stand-in for Braze's image loader (Braze Android SDK, not served): loads through Glide.
package com.braze.images

import android.content.Context
import android.widget.ImageView
import com.braze.enums.BrazeViewBounds
import com.braze.models.inappmessage.IInAppMessage
import com.bumptech.glide.Glide

interface IBrazeImageLoader {
    fun renderUrlIntoInAppMessageView(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds
    )
}

class GlideImageLoader : IBrazeImageLoader {
    override fun renderUrlIntoInAppMessageView(
        context: Context, inAppMessage: IInAppMessage, imageUrl: String, imageView: ImageView, viewBounds: BrazeViewBounds
    ) {
        // This stub ignores viewBounds; Braze's default loader sizes the bitmap by it.
        Glide.with(context).load(imageUrl).into(imageView)
    }
}
