/*
 * Makes the window's list layout visible when any message arrives, without reading the message.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShowViewHandler extends Handler {
	
	final MbViewWindow window;
	
	ShowViewHandler(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void handleMessage(Message msg) {
		window.listLayout.setVisibility(View.VISIBLE);
	}
	
}
