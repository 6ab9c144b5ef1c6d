/*
 * Shows a non-cancelable, title-less dialog from the activity_dialog layout, and short toasts.
 * showDialog must run before dismissDialog, because the dialog is created only there; each
 * showDialog replaces the reference held.
 */
package syririo.appp.data.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import syririo.appp.data.R;

public class DialogHelper {
    private Dialog dialog;
    private Context context;
    public DialogHelper(Context context) {
        this.context = context;

    }

    public void dismissDialog() {
        // Closes only the most recently shown dialog.
        dialog.dismiss();
    }

    public void showToast (String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_dialog);
        // The user cannot close it with back or an outside tap; only dismissDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }
}
