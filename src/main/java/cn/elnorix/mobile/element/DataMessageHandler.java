/*
 * Handles a message whose obj is a Bundle with a "data" string. A non-blank value is handed to a
 * ViewDataRefreshTask for the window's current page, and the window's dialog is dismissed
 * afterwards.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.ViewDataRefreshTask;
import cn.elnorix.mobile.util.StringUtils;

final class DataMessageHandler extends Handler {
	
	final MbViewWindow window;
	
	DataMessageHandler(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a Bundle; any other object fails at this cast.
		Bundle returnData = (Bundle) msg.obj;
		String data = returnData.getString("data");
		String message = returnData.getString("Message");

		// Only a non-blank "data" starts a refresh for the current page. dismissDialog() runs either
		// way.
		if(!StringUtils.isBlank(data) && data.length() > 0) {
			ViewDataRefreshTask dataLoader = new ViewDataRefreshTask(window, window.page);
			dataLoader.execute(data);
		}
		window.dismissDialog();
	}
	
}
