/*
 * Offers an update from a version-check answer, with the version in the title and the description
 * as the message.
 */
package common.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import cn.mivavio.ybz.net.response.CheckVersionResponse;

import common.app.core.util.PageRouter;

/**
 * Tells of a newer version; its button opens the download.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Activity activity, CheckVersionResponse response) {
        super(activity);
        // For example, version "2.1.0" gives a title ending in "v2.1.0".
        setTitle("发现新版本 v" + response.getVersion());
        setMessage(response.getDescription());
        // openWebPage hands the link to whatever app views it, and the dialog closes after the
        // click.
        setButton(BUTTON_POSITIVE, "立即更新", (dialog, which) -> PageRouter.getInstance().openWebPage(activity, response.getDownloadUrl()));
    }
}
