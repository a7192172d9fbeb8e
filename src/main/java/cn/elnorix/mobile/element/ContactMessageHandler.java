/*
 * Takes the Text string from the Bundle carried in a message's obj and hands it to a new
 * ContactLoader task for the contact window.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.ContactLoader;

final class ContactMessageHandler extends Handler {

	final MbContactWindow window;

	ContactMessageHandler(MbContactWindow mbContactWindow) {
		this.window = mbContactWindow;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Senders must put a Bundle in obj, because any other object makes this cast fail.
		Bundle data = (Bundle) message.obj;
		String result = data.getString("Text");
		ContactLoader cl = new ContactLoader(window);
		cl.execute(new String[] { result });
	}
}
