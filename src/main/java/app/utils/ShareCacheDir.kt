/*
 * Names the "share" folder inside the app's cache dir and rebuilds the File on every read.
 */
package app.utils

import com.xiangzi.libcommon.AppGlobals
import java.io.File

/** The folder of images to share, under the app's cache dir (granted by the FileProvider). */
object ShareCacheDir {
    val path: File
        get() = File(AppGlobals.getApplication().cacheDir, "share")
}
