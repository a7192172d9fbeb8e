package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;

final class OpenSettingClickListener implements android.view.View.OnClickListener {
	final MbLoginWindow window;

	private OpenSettingClickListener(MbLoginWindow loginwindow) {
		window = loginwindow;
	}

	/**
	 * The byte argument is unused. It only lets package code reach the private one-argument
	 * constructor.
	 */
	OpenSettingClickListener(MbLoginWindow loginwindow, byte dummy) {
		this(loginwindow);
	}


	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(window, MbLoginSettingWindow.class);
		window.startActivity(intent);
	}
}
