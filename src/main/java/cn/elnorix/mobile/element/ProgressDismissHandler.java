/*
 * Backs Container.updateHandler, so code on another thread can close the window's loading dialog
 * by posting any message.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class ProgressDismissHandler extends Handler {
	
	final Container container;
	
	ProgressDismissHandler(Container container) {
		this.container = container;
	}
	
	/**
	 * The message content is ignored; any message just dismisses the container's dialog.
	 */
	public void handleMessage(Message msg) {
		container.dismissDialog();
	}
}
