/*
 * Dismisses the user field dialog on cancel, but only when ClickThrottle.tryPass lets the click
 * through.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class UserFieldCancelListener implements View.OnClickListener {

	final UserFieldDialog dialog;

	UserFieldCancelListener(final UserFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			dialog.dismiss();
		}
	}
}
