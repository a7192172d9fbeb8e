/*
 * Dismisses its MessageDialog on any click; the dialog is fixed when the listener is built.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

/**
 * Closes the dialog it was built with, whatever view was clicked.
 */
final class MessageDismissListener implements View.OnClickListener {

	final MessageDialog dialog;
	
	MessageDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
