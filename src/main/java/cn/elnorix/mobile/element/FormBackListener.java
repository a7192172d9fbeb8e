/*
 * Sends a throttled tap on the form's back control to the form window's onBackPressed.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class FormBackListener implements View.OnClickListener {

	final MbFormWindow form;
	
	FormBackListener(MbFormWindow form) {
		this.form = form;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			form.onBackPressed();
		}
	}
}
