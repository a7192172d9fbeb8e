/*
 * Checks the configured server when tapped: it shows a spinner dialog, then hands that dialog to a
 * CheckNetThread, which does the check and reports to the settings window.
 */
package cn.elnorix.mobile.element;

import android.app.ProgressDialog;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class CheckNetClickListener implements android.view.View.OnClickListener {
    final MbLoginSettingWindow window;

    CheckNetClickListener(MbLoginSettingWindow loginsettingwindow) {
        window = loginsettingwindow;
    }


    @Override
    public final void onClick(View view) {
    	if(!ClickThrottle.tryPass())
  		    return;
        ProgressDialog dialog = new ProgressDialog(window);
        // The dialog stays up until CheckNetThread dismisses it.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(Res.translate("check.net.loading"));
        dialog.show();
        // The check runs off the UI thread so the spinner keeps turning, and the thread reaches
        // the window's fields through this listener.
        new CheckNetThread(this, dialog).start();
    }

}
