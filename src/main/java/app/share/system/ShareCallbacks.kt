/*
 * Glide targets that receive a loaded bitmap and pass it to a suspend share task on the main
 * thread. If the task throws, the failure becomes a toast. The chat task is the default, and
 * TimelineShareCallback only swaps in the timeline task.
 */
package app.share.system

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.xiangzi.libcommon.utils.JkToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Shares a loaded image to chat; a failure is toasted. */
open class ImageShareCallback(
    private val activity: Activity,
    private val task: suspend (Activity, Bitmap?) -> Unit = ShareSystemUtils::shareChatResourceTask
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // GlobalScope on Dispatchers.Main lets a suspend task start from Glide's callback, and the
        // task touches the activity on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                task(activity, resource)
            } catch (e: Exception) {
                // The exception's message is appended, so a null message shows as "null" after the
                // prefix.
                JkToastUtils.showCenterToast("分享失败!${e.message}")
            }
        }
    }

    /**
     * Nothing here keeps the bitmap, so nothing needs releasing when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}

/** Shares a loaded image to the timeline; a failure is toasted. */
class TimelineShareCallback(activity: Activity) :
    ImageShareCallback(activity, ShareSystemUtils::shareTimelineResourceTask)
