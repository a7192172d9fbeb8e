/*
 * On a throttled tap, stores the form action's application as actionType and sends that same
 * action through AppContext.sendFinishedRequest.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.util.ClickThrottle;

final class FormSaveListener implements View.OnClickListener {

	final MbFormWindow form;
	
	FormSaveListener(MbFormWindow form) {
		this.form = form;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			// form.action must already be set, or this line throws NullPointerException.
			form.actionType = form.action.getApplication();
			AppContext.getInstance().sendFinishedRequest(form.action);
		}
	}
}
