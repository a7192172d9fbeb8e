/*
 * Takes the flow history reply body, logs it, starts a FlowHistoryLoader task with it and closes
 * the window's dialog.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.callback.FlowHistoryLoader;

final class FlowHistoryMessageHandler extends Handler {
	final MbFlowHistoryWindow flowHistory;
	
	FlowHistoryMessageHandler(MbFlowHistoryWindow flowHistory) {
		this.flowHistory = flowHistory;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a String or null, or this cast throws ClassCastException.
		String body = (String) msg.obj;
		Log.w("MbHistory", body);
		new FlowHistoryLoader(flowHistory).execute(new String[] { body });
		flowHistory.dismissDialog();
	}
}
