/*
 * Shows the server address picker from the login settings window, or does nothing if that list
 * view has not been created.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class ShowDialogClickListener implements android.view.View.OnClickListener {
    final MbLoginSettingWindow window;

    ShowDialogClickListener(MbLoginSettingWindow loginsettingwindow) {
        window = loginsettingwindow;
    }


    @Override
    public final void onClick(View view) {
        if(window.serverListView != null)
            window.serverListView.show();
    }

}
