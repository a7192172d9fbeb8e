/*
 * Dismisses the department tree dialog on cancel, but only when ClickThrottle.tryPass lets the
 * click through.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class TreeDepartmentCancelListener implements View.OnClickListener {

	final TreeDepartmentFieldDialog dialog;

	TreeDepartmentCancelListener(final TreeDepartmentFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			dialog.dismiss();
		}
	}
}
