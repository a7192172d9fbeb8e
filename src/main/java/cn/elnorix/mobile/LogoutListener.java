/*
 * Handles OK on the logout dialog by showing a spinner progress dialog and then starting
 * LogoutThread with it and the dialog's context.
 */
package cn.elnorix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.elnorix.resource.Res;

final class LogoutListener implements DialogInterface.OnClickListener {
    final ActivityApplication application;
    private final Context context;

    LogoutListener(ActivityApplication application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setMessage(Res.translate("label.logout.loading"));
        // Set before show so the back key cannot dismiss the spinner while LogoutThread runs.
        progressdialog.setCancelable(false);
        progressdialog.show();
        (new LogoutThread(this, progressdialog, context)).start();
    }
}
