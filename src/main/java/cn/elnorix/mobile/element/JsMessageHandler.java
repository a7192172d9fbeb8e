/*
 * Splits text from a message Bundle into view markup and alert markup. The view part is loaded by
 * a ViewDataLoadTask and the alert part is parsed by an AlertParser on the app container. Any
 * "Message" string is shown through postMessage, and the window's dialog is dismissed at the end.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.callback.ViewDataLoadTask;
import cn.elnorix.mobile.parser.AlertParser;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class JsMessageHandler extends Handler {
	
	final MbViewWindow window;
	
	JsMessageHandler(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle handleData = (Bundle) msg.obj;
		// data must not be null, because indexOf is called on it before any blank check.
		String data = handleData.getString("Text");
		String message = handleData.getString("Message");
		
		String viewData = "";
		String alertData = "";
		
		// Text containing "<JSMESSAGE" after index 0 and a "<JM" is split at the first "<JM". The
		// part before goes to the view loader, the rest to the alert parser.
		if(data.indexOf("<JSMESSAGE") > 0 && data.indexOf("<JM") != -1){
			viewData = data.substring(0, data.indexOf("<JM"));
			alertData = data.substring(data.indexOf("<JM"), data.length());
		}else if(data.indexOf("<V") != -1){
			viewData = data;
		}else if(data.indexOf("<JM") != -1){
			alertData = data;
		}
		
		if(!StringUtils.isBlank(data) && viewData.length() > 0) {
			ViewDataLoadTask dataLoader = new ViewDataLoadTask(window);
			dataLoader.execute(viewData);
		}
		
		// A parse failure shows a translated jump error and is logged instead of leaving the
		// handler, so the message and dismiss steps still run.
		if (msg.obj != null && !StringUtils.isBlank(data) && alertData.length() > 0) {
			try {
				AlertParser alertParse = new AlertParser(AppContext.getInstance().container);
				alertParse.parse(alertData);
			} catch (Exception e) {
				window.postMessage(Res.translate("view.jump.error"));
				Log.w("JsMessageError",e.toString());
			}
		}

		if (message != null) {
			window.postMessage(message);
		}
		
		window.dismissDialog();
	}
	
}
