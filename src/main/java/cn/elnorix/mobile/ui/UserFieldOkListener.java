/*
 * Confirms the user field dialog on OK through confirmSelection, but only when
 * ClickThrottle.tryPass lets the click through.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class UserFieldOkListener implements View.OnClickListener {

	final UserFieldDialog dialog;

	UserFieldOkListener(final UserFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			dialog.confirmSelection();
		}
	}
}
