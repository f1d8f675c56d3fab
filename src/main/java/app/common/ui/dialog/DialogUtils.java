package app.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.braberel.ecommerce.R;

/**
 * The app's one dialog helper: a single shared progress dialog that every show and dismiss
 * touches, plus message, alert and confirm dialogs, toasts and the keyboard.
 */
public final class DialogUtils {

    /**
     * The shared progress dialog (null when none is showing).
     */
    public static ProgressDialog progressDialog;

    private DialogUtils() {
    }

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    // ---------------------------------------------------------------------------------------
    // Progress
    // ---------------------------------------------------------------------------------------

    /** Shows the shared progress dialog, replacing the one already showing. */
    public static ProgressDialog showProgress(Context context) {
        dismiss(progressDialog);
        if (!canShow(context)) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(R.string.shell_loading));
        dialog.show();
        progressDialog = dialog;
        return dialog;
    }

    /**
     * Dismisses the given dialog and the shared progress dialog.
     */
    public static void dismiss(Dialog dialog) {
        close(dialog);
        if (progressDialog != null && progressDialog != dialog) {
            close(progressDialog);
        }
        progressDialog = null;
    }

    private static void close(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Its window is already gone (the activity was destroyed).
        }
    }

    // ---------------------------------------------------------------------------------------
    // Messages
    // ---------------------------------------------------------------------------------------

    /** A dialog with a title (may be empty), a message and one OK button that just closes it. */
    public static AlertDialog showDialog(Context context, String title, String message) {
        if (!canShow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public static AlertDialog showMessage(Context context, String message) {
        return showDialog(context, null, message);
    }

    public static AlertDialog showError(Context context, String message) {
        return context == null ? null : showDialog(context, context.getString(R.string.dialog_error), message);
    }

    /**
     * A dialog that can only be closed by its one button, which runs listener (may be null).
     */
    public static AlertDialog showAlert(Context context, String title, String message, String buttonText,
                                        DialogInterface.OnClickListener listener) {
        if (!canShow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * Two buttons: positiveText runs positiveListener, negativeText runs negativeListener
     * (either listener may be null: the button then only closes the dialog).
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, title, message, positiveText, negativeText, positiveListener,
                negativeListener, true);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (!canShow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** Logs a request body that could not be built. */
    public static void logError() {
        Log.e("DialogUtils", "could not build the request body");
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
