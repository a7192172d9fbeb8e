/*
 * Opens the login settings window from the login screen; unlike the settings screen's own buttons,
 * it does not go through ClickThrottle.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;

final class OpenSettingClickListener implements android.view.View.OnClickListener {
	final MbLoginWindow window;

	OpenSettingClickListener(MbLoginWindow loginwindow) {
		window = loginwindow;
	}


	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(window, MbLoginSettingWindow.class);
		window.startActivity(intent);
	}
}
