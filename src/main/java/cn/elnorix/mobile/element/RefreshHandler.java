/*
 * Hides the window's load view whenever any message arrives; the message content is not read.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	
	final MbViewWindow window;
	
	RefreshHandler(MbViewWindow window) {
		this.window = window;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		window.hideLoadView();
	}
}
