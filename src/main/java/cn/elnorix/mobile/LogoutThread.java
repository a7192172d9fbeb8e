/*
 * Logs the user out on a worker thread after logout is confirmed. It ends the session through
 * AppContext, finishes every tracked activity and empties the list. It then dismisses the progress
 * dialog and opens MbLoginWindow from the given context instead of ending the process.
 */
package cn.elnorix.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.elnorix.mobile.element.MbLoginWindow;

import java.util.List;

final class LogoutThread extends Thread {
    final LogoutListener listener;
    private final ProgressDialog dialog;
    private final Context context;

    LogoutThread(LogoutListener listener, ProgressDialog dialog, Context context) {
        super();
        this.listener = listener;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AppContext.getInstance().logout();
            for (Activity activity : (List<Activity>) listener.application.activities) {
                activity.finish();
            }
            // Clearing after the loop leaves no finished activity for getMainWindow or a later
            // exit to find.
            listener.application.activities.clear();
            dialog.dismiss();
            Intent intent = new Intent(context, MbLoginWindow.class);
            context.startActivity(intent);
            // The return skips the fallback below; on any exception the dialog is still dismissed
            // and the login window still opened.
            return;
        } catch (Exception e) {
            Log.w("HomePage", "Logout exception", e);
            dialog.dismiss();
            Intent intent = new Intent(context, MbLoginWindow.class);
            context.startActivity(intent);
        }
    }
}
