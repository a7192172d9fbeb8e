/*
 * Opens the help window from login settings; a tap refused by ClickThrottle.tryPass opens nothing.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class LoginSettingHelpListener implements android.view.View.OnClickListener {
	final MbLoginSettingWindow window;

	LoginSettingHelpListener(MbLoginSettingWindow loginsettingwindow) {
		window = loginsettingwindow;
	}


	@Override
	public final void onClick(View view) {
		if(!ClickThrottle.tryPass())
		    return;
		Intent intent = new Intent(window, MbHelpWindow.class);
	    window.startActivity(intent);
	}

}
