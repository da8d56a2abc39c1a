/*
 * An AlertDialog with a message and two buttons that call onConfirm or onCancel.
 */
package common.app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks a yes/no question; each button hands on to the callback.
 */
public class ConfirmDialog extends AlertDialog {

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String title, String confirm, String cancel, ConfirmCallback callback) {
        super(context);
        setMessage(title);
        // AlertDialog closes itself after either button, so the callback need not dismiss it.
        // Closing with back or an outside touch calls neither method.
        setButton(BUTTON_POSITIVE, confirm, (dialog, which) -> callback.onConfirm());
        setButton(BUTTON_NEGATIVE, cancel, (dialog, which) -> callback.onCancel());
    }
}
