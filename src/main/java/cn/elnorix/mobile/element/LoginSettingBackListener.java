/*
 * Acts as the back key for the login settings window, but only when ClickThrottle.tryPass lets the
 * tap through.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class LoginSettingBackListener implements View.OnClickListener {
	final MbLoginSettingWindow window;

	LoginSettingBackListener(MbLoginSettingWindow loginsettingwindow) {
	      window = loginsettingwindow;
	   }

	@Override
	public final void onClick(View view) {
		if(ClickThrottle.tryPass())
			window.onBackPressed();
	}
}
