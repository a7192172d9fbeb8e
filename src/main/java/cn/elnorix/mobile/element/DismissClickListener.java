/*
 * Closes the map field dialog on any click of the view it is attached to, with no throttling.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final MapFieldDialog dialog;

	DismissClickListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
