/*
 * Shuts the app down on a worker thread after exit is confirmed. Outside the login screen it logs
 * out through AppContext and finishes and empties the application's activity list. It then
 * dismisses the progress dialog and ends the process with System.exit(0).
 */
package cn.elnorix.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import cn.elnorix.mobile.element.MbLoginWindow;

import java.util.List;

final class ExitThread extends Thread {
    final ExitListener listener;
    private final Context context;
    private final ProgressDialog dialog;

    ExitThread(ExitListener listener, Context context, ProgressDialog dialog) {
        super();
        this.listener = listener;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // From MbLoginWindow only that window is finished; no logout runs and the list is left
            // as it is.
            if (!(context instanceof MbLoginWindow)) {
                AppContext.getInstance().logout();
                for (Activity activity : (List<Activity>) listener.application.activities) {
                    activity.finish();
                }
                listener.application.activities.clear();
            } else {
                ((MbLoginWindow) context).finish();
            }
            dialog.dismiss();
            System.exit(0);
        } catch (Exception e) {
            // Any failure is logged, and the same dismiss and exit steps follow.
            Log.w("Startup", "Logout exception", e);
            dialog.dismiss();
            System.exit(0);
        }
    }
}
