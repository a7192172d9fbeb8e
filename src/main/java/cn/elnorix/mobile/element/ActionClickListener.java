/*
 * Turns a click into a processing request for the window's action, sent through the shared
 * AppContext instance.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.AppContext;

final class ActionClickListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	ActionClickListener(MbViewWindow window) {
		this.window = window;
	}
	
	@Override
	public final void onClick(View v) {
		// window.action is read at click time, so the latest value is sent.
		AppContext.getInstance().sendProcessingRequest(window.action);
	}
	
}
