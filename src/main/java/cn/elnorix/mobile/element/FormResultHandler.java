/*
 * Handles a form result. A non-null payload is shown as a message and sets result code 11, and the
 * form then closes through onBackPressed in either case.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class FormResultHandler extends Handler {
	final MbFormWindow form;
	
	FormResultHandler(MbFormWindow form) {
		this.form = form;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);// display error
		if (msg.obj != null) {
			form.showMessage(msg.obj.toString());
			form.setResult(11, null);
		}
		form.onBackPressed();
	}
}
