/*
 * Calls the dialog view window's refresh whenever any message arrives, ignoring the message's
 * contents.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class DialogRefreshHandler extends Handler {

	final MbDialogViewWindow window;

	DialogRefreshHandler(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		window.refresh();
	}
}
