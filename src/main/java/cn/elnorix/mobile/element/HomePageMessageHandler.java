/*
 * Takes the "Text" string from the Bundle carried in msg.obj and starts a HomePageLoader task with
 * it for the home page window.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.HomePageLoader;

final class HomePageMessageHandler extends Handler {
	final MbHomePageWindow homePage;
	
	HomePageMessageHandler( MbHomePageWindow homePage) {
		this.homePage = homePage;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = (Bundle) msg.obj;
		String body = (data.getString("Text"));
		new HomePageLoader(homePage).execute(new String[] { body });
	}
}
