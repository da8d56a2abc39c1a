/*
 * Shares text and images to an external app by aiming ACTION_SEND intents straight at its share
 * activities, and falls back to the system chooser when that launch throws. An image share starts
 * either from a URL, which goes to the image loader with a callback built around the activity, or
 * from a Bitmap. A Bitmap is written on the IO dispatcher to one fixed JPEG in the share cache
 * directory. The saved file becomes a content URI on API 24 and up, or a file URI below that, and
 * the intent is then started from the main thread or the caller's context. All image paths use
 * that single cache file, so each new share replaces the previous image.
 */
package app.share.system

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.share.ShareChannel
import app.utils.ShareCacheDir
import com.xiangzi.libcommon.AppGlobals
import com.xiangzi.libcommon.image.JkImageLoader
import com.xiangzi.libcommon.utils.JkLogUtils
import com.xiangzi.libcommon.utils.JkPackageUtils
import com.xiangzi.libcommon.utils.JkToastUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A singleton that implements ShareChannel; its only mutable state is wechatPackage, which every
 * caller shares.
 */
object ShareSystemUtils : ShareChannel {
    /**
     * This is a var, so the package that the install check looks for can be changed at runtime.
     * The default matches the package named in every ComponentName below.
     */
    var wechatPackage: String = "com.tencent.mm"

    override fun shareText(activity: Activity, shareContent: String) {
        try {
            // Only this check reads wechatPackage; the component below names the package directly.
            // If starting that activity throws, the catch falls through to the chooser below.
            if (JkPackageUtils.checkApkExits(wechatPackage)) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.component = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
                )
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, shareContent)
                activity.startActivity(intent)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when the package check reports the app as absent or its share activity fails.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(Intent.createChooser(shareIntent, "分享"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This returns at once because the bitmap loads asynchronously. What is done with the loaded
     * image is up to ImageShareCallback, which is built around this activity.
     */
    override fun shareUrlToChat(activity: Activity, shareImageUrl: String) {
        JkImageLoader.getInstance().loadImageToBitmap(
            shareImageUrl,
            ImageShareCallback(activity)
        )
    }

    /**
     * Unlike the chat variant, this is not part of ShareChannel. It differs only in the callback
     * type passed to the loader.
     */
    fun shareUrlToTimeline(activity: Activity, shareImageUrl: String) {
        JkImageLoader.getInstance().loadImageToBitmap(
            shareImageUrl,
            TimelineShareCallback(activity)
        )
    }

    override fun shareBitmapToChat(activity: Activity, bitmap: Bitmap?) {
        // A null bitmap does nothing: no intent is started and no toast is shown.
        bitmap?.let {
            try {
                // GlobalScope ties the coroutine to no lifecycle, so it keeps a reference to the
                // activity until it completes, even if the activity finishes first.
                GlobalScope.launch(Dispatchers.Main) {
                    // withContext suspends the main-thread coroutine while the JPEG is written on
                    // IO, then resumes on Main so startActivity runs on the UI thread.
                    val data = withContext(Dispatchers.IO) {
                        saveBitmapToFile(bitmap)
                    }
                    Log.i("TAG", "data = ${data?.path}")
                    if (data != null) {
                        var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //A content URI is a URI that identifies data in a provider.
                            FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
                        } else {
                            Uri.fromFile(data)
                        }

                        val thread = Thread.currentThread()
                        Log.d("AA", "协程测试 开始执行，线程：${thread.name}")
                        //launch后自动开启一个协程，系统返回结果后自动回到Main相应代码
                        try {
                            var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //A content URI is a URI that identifies data in a provider.
                                FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
                            } else {
                                Uri.fromFile(data)
                            }
                            JkLogUtils.i("TAG", "uri = " + uri)
                            val intent = Intent()
                            intent.type = "image/*"
                            // If no app provides this fixed component, startActivity throws
                            // ActivityNotFoundException and control moves to the chooser in the
                            // catch.
                            intent.component =
                                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            JkLogUtils.i("TAG", "error : " + e.message)
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/*"
                            // The fallback uses the uri built before the try, because the one
                            // inside the try is not in scope here.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(Intent.createChooser(shareIntent, "分享"))
                        }
                    }
                }

            } catch (e: Exception) {
                // This toast only appears if launching the coroutine itself throws. Failures
                // inside the coroutine body are handled by its own try/catch.
                JkToastUtils.showCenterToast("分享失败!${e.message}")
            }
        }
    }

    /**
     * Unlike shareBitmapToChat, this suspends in the caller's coroutine and resumes on the
     * caller's dispatcher after the IO write. The caller must therefore be on a thread that may
     * start activities, and must pass a non-null bitmap.
     */
    internal suspend fun shareChatResourceTask(activity: Activity, resource: Bitmap?) {
        val data = withContext(Dispatchers.IO) {
            saveBitmapToFile(resource!!)
        }
        Log.i("TAG", "data = ${data?.path}")
        // data is null when saving the image throws. In that case nothing is shared and no message
        // is shown.
        if (data != null) {
            var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //A content URI is a URI that identifies data in a provider.
                FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
            } else {
                Uri.fromFile(data)
            }
            val thread = Thread.currentThread()
            Log.d("AA", "协程测试 开始执行，线程：${thread.name}")
            try {
                val intent = Intent()
                intent.type = "image/*"
                intent.component =
                    ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                activity.startActivity(intent)
            } catch (e: Exception) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(Intent.createChooser(shareIntent, "分享"))
            }
        }
    }

    /**
     * This follows the same save, build-URI, launch-or-chooser steps as shareChatResourceTask, but
     * it targets the timeline share activity and sets explicit intent flags.
     */
    internal suspend fun shareTimelineResourceTask(activity: Activity, resource: Bitmap?) {
        val data = withContext(Dispatchers.IO) {
            saveBitmapToFile(resource!!)
        }
        Log.i("TAG", "data = ${data?.path}")
        if (data != null) {
            var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //A content URI is a URI that identifies data in a provider.
                FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
            } else {
                Uri.fromFile(data)
            }
            val thread = Thread.currentThread()
            Log.d("AA", "协程测试 开始执行，线程：${thread.name}")
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                )
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI from
                // EXTRA_STREAM. NEW_TASK allows the start outside the caller's task.
                intent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                activity.startActivity(intent)
            } catch (e: Exception) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(Intent.createChooser(shareIntent, "分享"))
            }
        }
    }

    /**
     * This mirrors shareBitmapToChat step for step on the main-thread coroutine. The only
     * difference is the target component and the read-permission and new-task flags on the direct
     * intent.
     */
    fun shareBitmapToTimeline(activity: Activity, bitmap: Bitmap?) {

        bitmap?.let {
            try {
                GlobalScope.launch(Dispatchers.Main) {
                    val data = withContext(Dispatchers.IO) {
                        saveBitmapToFile(bitmap)
                    }
                    Log.i("TAG", "data = ${data?.path}")
                    if (data != null) {
                        var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //A content URI is a URI that identifies data in a provider.
                            FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
                        } else {
                            Uri.fromFile(data)
                        }

                        val thread = Thread.currentThread()
                        Log.d("AA", "协程测试 开始执行，线程：${thread.name}")
                        //launch后自动开启一个协程，系统返回结果后自动回到Main相应代码
                        try {
                            var uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //A content URI is a URI that identifies data in a provider.
                                FileProvider.getUriForFile(AppGlobals.getApplication() , "cn.mivavio.ybz.ykkd_file_provider", data)
                            } else {
                                Uri.fromFile(data)
                            }
                            JkLogUtils.i("TAG", "uri = " + uri)
                            val intent = Intent()
                            intent.component = ComponentName(
                                "com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                            )
                            intent.action = Intent.ACTION_SEND
                            intent.type = "image/*"
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            JkLogUtils.i("TAG", "error : " + e.message)
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/*"
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(Intent.createChooser(shareIntent, "分享"))
                        }
                    }
                }

            } catch (e: Exception) {
                // As in the chat variant, this toast only covers a failure to launch the
                // coroutine.
                JkToastUtils.showCenterToast("分享失败!${e.message}")
            }
        }

    }


    /**
     * Every call writes to the same shareImg.jpg, so each share overwrites the previous image,
     * possibly before the receiving app has read it. A failed write returns null.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): File? {
        var saveFile: File? = null
        try {
            // The directory is created if missing. The mkdirs result is not checked; if creating
            // it fails, opening the FileOutputStream throws and the catch returns null.
            val filePath = ShareCacheDir.path.toString()
            Log.i("TAG", "filePath = $filePath")
            val fileDir = File(filePath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val file = File(fileDir, "shareImg.jpg")
            // This is set before the write and cleared again if the write throws.
            saveFile = file
            // use closes both streams even when compress throws. Quality 100 is the highest JPEG
            // quality setting, so the file is as large as the encoder produces for this bitmap.
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
        } catch (e: Exception) {
            saveFile = null
        }
        return saveFile
    }
}
