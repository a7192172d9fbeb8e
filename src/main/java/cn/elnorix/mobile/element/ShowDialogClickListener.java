package cn.elnorix.mobile.element;

import android.view.View;

final class ShowDialogClickListener implements android.view.View.OnClickListener {
    final MbLoginSettingWindow window;

    private ShowDialogClickListener(MbLoginSettingWindow loginsettingwindow) {
        window = loginsettingwindow;
    }

    /**
     * The byte argument is unused and only exposes the private constructor.
     */
    ShowDialogClickListener(MbLoginSettingWindow loginsettingwindow, byte dummy) {
        this(loginsettingwindow);
    }


    @Override
    public final void onClick(View view) {
        // A click that comes before serverListView exists does nothing.
        if(window.serverListView != null)
            window.serverListView.show();
    }

}
