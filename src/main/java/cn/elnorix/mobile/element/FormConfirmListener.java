/*
 * Positive-button listener for a dialog: it marks the form as changed and sends the Operation
 * given at construction through AppContext.sendRequest.
 */
package cn.elnorix.mobile.element;

import android.content.DialogInterface;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.Operation;

final class FormConfirmListener implements DialogInterface.OnClickListener {
	
	final MbFormWindow form;
	/**
	 * The caller builds this Operation, and it is sent unchanged when the button is pressed.
	 */
	private final Operation message;
	
	FormConfirmListener(MbFormWindow form, Operation message) {
		this.form = form;
		this.message = message;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		form.changed = true;
		AppContext.getInstance().sendRequest(message);
	}
}
