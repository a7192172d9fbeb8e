/*
 * Handles OK on the exit dialog by showing a spinner progress dialog and then starting ExitThread
 * with it, so the shutdown runs off the click handler.
 */
package cn.elnorix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.elnorix.resource.Res;

final class ExitListener implements DialogInterface.OnClickListener {
    final ActivityApplication application;
    private final Context context;

    ExitListener(ActivityApplication application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setMessage(Res.translate("label.exit.loading"));
        // Set before show so the back key cannot dismiss the spinner while ExitThread runs.
        progressdialog.setCancelable(false);
        progressdialog.show();
        (new ExitThread(this, context, progressdialog)).start();
    }
}
