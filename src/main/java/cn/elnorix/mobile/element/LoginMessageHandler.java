/*
 * Starts a new LoginLoader for each message, with the "message" string from the Bundle in msg.obj
 * as its only argument.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.LoginLoader;

final class LoginMessageHandler extends Handler {
	final MbLoginWindow window;

	LoginMessageHandler(MbLoginWindow loginwindow) {
		super();
		window = loginwindow;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a Bundle; anything else makes this cast throw.
		Bundle bundle = (Bundle) msg.obj;
		String s = bundle.getString("message");
		LoginLoader loginload = new LoginLoader(window);
		loginload.execute(new String[]{s});
	}

}
