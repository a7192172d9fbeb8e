/*
 * Handles a server reply for MbDialogViewWindow on the handler's thread. The text is split into a
 * view part, loaded by ViewDataLoadTask, and a JM part, parsed by AlertParser against the
 * container in front. The optional notice is then toasted and the loading dialog is dismissed in
 * every case.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.parser.AlertParser;
import cn.elnorix.mobile.callback.ViewDataLoadTask;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class DialogJsMessageHandler extends Handler {

	final MbDialogViewWindow window;

	DialogJsMessageHandler(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	/**
	 * message.obj must be a Bundle: "Text" holds the response and "Message" an optional notice.
	 */
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle data = (Bundle) message.obj;
		// A missing "Text" entry leaves result null, and the indexOf calls below then throw.
		String result = data.getString("Text");
		String jsMessage = data.getString("Message");

		// 分解String
		String viewPart = "";
		String jmPart = "";
		// When "<JSMESSAGE" appears after the start and there is a "<JM", the text is split at the
		// first "<JM": "<V…><JM…>" gives the view part "<V…>" and the message part "<JM…>".
		if (result.indexOf("<JSMESSAGE") > 0 && result.indexOf("<JM") != -1) {
			viewPart = result.substring(0, result.indexOf("<JM"));
			jmPart = result
					.substring(result.indexOf("<JM"), result.length());
		} else if (result.indexOf("<V") != -1) {
			viewPart = result;
		} else if (result.indexOf("<JM") != -1) {
			jmPart = result;
		}

		if (!StringUtils.isBlank(result) && viewPart.length() > 0) {
			new ViewDataLoadTask(window).execute(viewPart);
		}
		if (message.obj != null && !StringUtils.isBlank(result) && jmPart.length() > 0) {
			try {
				// Parse failures are reported and logged, so the dialog is still dismissed below.
				new AlertParser(AppContext.getInstance().container).parse(jmPart);
			} catch (Exception e) {
				window.postMessage(Res.translate("view.jump.error"));
				Log.w("JsMessageError", e.toString());
			}
		}
		if (jsMessage != null) {
			window.postMessage(jsMessage);
		}
		// ViewDataLoadTask runs asynchronously, so the dialog is closed without waiting for it to
		// finish.
		window.dismissDialog();
	}
}
