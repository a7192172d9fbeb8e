package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class LoginSettingHelpListener implements android.view.View.OnClickListener {
	final MbLoginSettingWindow window;

	private LoginSettingHelpListener(MbLoginSettingWindow loginsettingwindow) {
		window = loginsettingwindow;
	}

	/**
	 * The byte argument is unused. It only lets package code reach the private one-argument
	 * constructor.
	 */
	LoginSettingHelpListener(MbLoginSettingWindow loginsettingwindow, byte dummy) {
		this(loginsettingwindow);
	}


	@Override
	public final void onClick(View view) {
		// A throttled click returns before any help window is started.
		if(!ClickThrottle.tryPass())
		    return;
		Intent intent = new Intent(window, MbHelpWindow.class);
	    window.startActivity(intent);
	}

}
