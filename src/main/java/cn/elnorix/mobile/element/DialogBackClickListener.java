/*
 * Sends a click on the dialog view's back button to the window's onBackPressed, acting only when
 * ClickThrottle.tryPass returns true.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class DialogBackClickListener implements View.OnClickListener {

	final MbDialogViewWindow window;

	DialogBackClickListener(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	public final void onClick(View v) {
		if (ClickThrottle.tryPass()) {
			window.onBackPressed();
		}
	}
}
