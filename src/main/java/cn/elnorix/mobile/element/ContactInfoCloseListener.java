/*
 * Closes the contact detail window on a click, but only when ClickThrottle.tryPass lets the click
 * through.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class ContactInfoCloseListener implements View.OnClickListener {

	final MbContactInfoWindow window;

	ContactInfoCloseListener(MbContactInfoWindow mbContactInfoWindow) {
		this.window = mbContactInfoWindow;
	}

	public final void onClick(View v) {
		if (ClickThrottle.tryPass()) {
			window.finish();
		}
	}
}
