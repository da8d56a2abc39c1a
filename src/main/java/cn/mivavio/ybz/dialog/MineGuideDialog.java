/*
 * A DialogFragment that wraps a plain AlertDialog, so the fragment manager can restore it and find
 * it by tag.
 */
package cn.mivavio.ybz.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cn.mivavio.ybz.base.MyApplication;

/**
 * Guide on the profile tab: shows MyApplication.showArticleListGuideUserCenterPop until its button
 * closes it.
 */
public class MineGuideDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is read from the static field each time the dialog is built. With a null
        // listener, the button only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(MyApplication.showArticleListGuideUserCenterPop)
                .setPositiveButton("知道了", null)
                .create();
    }
}
