/*
 * Declares the three ways a share goes out: text, an image URL to chat, or a bitmap to chat.
 */
package app.share

import android.app.Activity
import android.graphics.Bitmap

/** A way to share text and images. */
interface ShareChannel {
    fun shareText(activity: Activity, shareContent: String)

    fun shareUrlToChat(activity: Activity, shareImageUrl: String)

    fun shareBitmapToChat(activity: Activity, bitmap: Bitmap?)
}
