/*
 * Shows the container's progress dialog using the message object's text, so every message sent
 * here needs a non-null obj.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class ContainerMessageHandler extends Handler {

	final Container container;

	ContainerMessageHandler(Container container) {
		this.container = container;
	}

	@Override
	public final void handleMessage(Message msg) {
		container.showProgressDialog(msg.obj.toString());
	}
}
