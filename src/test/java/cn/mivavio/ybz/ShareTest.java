/*
 * These tests check how ShareSystemUtils routes shares. Text goes through a chooser unless
 * WeChat's package is installed, in which case it goes straight to WeChat's share screen. Bitmaps
 * and image URLs are first written to shareImg.jpg in ShareCacheDir. They are then sent to
 * WeChat's chat or timeline screen as a content URI from the app's file provider.
 */
package cn.mivavio.ybz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import app.share.system.ShareSystemUtils;
import app.utils.ShareCacheDir;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class ShareTest extends AppTestBase {

    @Before
    public void open() {
        // Every test needs a live activity to start share intents from, so user 1001's session is
        // launched before each one.
        launch("tk-1001", "1001");
    }

    /**
     * Checks three things: the target screen class, the provider URI for share/shareImg.jpg, and
     * that the file under ShareCacheDir is non-empty. A non-empty file proves the image was
     * written before the intent was sent.
     */
    private void assertSharedImage(Intent intent, String screen) {
        assertEquals("com.tencent.mm." + screen, intent.getComponent().getClassName());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cn.mivavio.ybz.ykkd_file_provider/share/shareImg.jpg", uri.toString());
        assertTrue(new File(ShareCacheDir.INSTANCE.getPath(), "shareImg.jpg").length() > 0);
    }

    @Test
    public void shareTextToWechatOrChooser() {
        // Robolectric's package manager has no WeChat at this point, so the text is wrapped in a
        // chooser around a text/plain intent.
        ShareSystemUtils.INSTANCE.shareText(activity, "hi");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm is enough for the same call to target
        // ShareImgUI directly.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        ShareSystemUtils.INSTANCE.shareText(activity, "hi");
        Intent intent = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", intent.getComponent().getClassName());
        assertEquals("hi", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareBitmapToChatAndTimeline() {
        // Any small non-empty bitmap will do; 8 by 8 still compresses to a JPEG longer than zero
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShareSystemUtils.INSTANCE.shareBitmapToChat(activity, bitmap);
        assertSharedImage(nextStarted(), "ui.tools.ShareImgUI");
        ShareSystemUtils.INSTANCE.shareBitmapToTimeline(activity, bitmap);
        Intent timeline = nextStarted();
        assertSharedImage(timeline, "ui.tools.ShareToTimeLineUI");
        // Without this grant, WeChat could not read the content URI; the test checks the grant on
        // the timeline intent only.
        assertTrue((timeline.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareImageUrlToChatAndTimeline() {
        // The URL points at AppServer's /avatar.png on the test server's port. The image must be
        // downloaded and saved to shareImg.jpg before the intent is started.
        String url = "http://localhost:" + server.getAddress().getPort() + "/avatar.png";
        ShareSystemUtils.INSTANCE.shareUrlToChat(activity, url);
        assertSharedImage(nextStarted(), "ui.tools.ShareImgUI");
        ShareSystemUtils.INSTANCE.shareUrlToTimeline(activity, url);
        assertSharedImage(nextStarted(), "ui.tools.ShareToTimeLineUI");
    }
}
