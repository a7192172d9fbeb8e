/*
 * Checks the connection on a worker thread and reports the outcome to the login settings window
 * through postMessage. On success, the server typed in the window is added to the saved server
 * list. Any exception, including a 404 from the check, dismisses the dialog and posts the error
 * text instead.
 */
package cn.elnorix.mobile.element;

import android.app.ProgressDialog;
import android.util.Log;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.resource.Res;

import java.net.UnknownHostException;

final class CheckNetThread extends Thread {
    final CheckNetClickListener owner;
    private final ProgressDialog dialog;

    CheckNetThread(CheckNetClickListener checknetclicklistener, ProgressDialog progressdialog) {
        super();
        owner = checknetclicklistener;
        dialog = progressdialog;
    }


    @Override
    public final void run() {
        try {
            // A 404 result is turned into an exception so it follows the same error path as a real
            // network failure.
            if(AppContext.getInstance().checkConnection() == 404) {
                dialog.dismiss();
                throw new UnknownHostException();
            }
            dialog.dismiss();
            String server = owner.window.serverEditText.getText().toString();
            // Adds the server only when the list exists, does not already hold it and is not full;
            // with 20 entries stored, a new address is skipped.
            if(owner.window.serverList != null && owner.window.serverList.indexOf(server) < 0 && owner.window.serverList.size() != 20) {
	            owner.window.serverList.add(server);
	            owner.window.serverListView.setAddresses(owner.window.serverList);
	            MbLoginSettingWindow.saveServerList(owner.window.serverList);
            }
            owner.window.postMessage(Res.translate("check.net.success"));
        } catch(Exception exception) {
        	Log.w("MbSettingWindow","Check net error",exception);
            dialog.dismiss();
            owner.window.postMessage(Res.translate("check.net.error"));
        }
    }

}
