/*
 * Receives loaded data for the dialog window as the data string of a Bundle in the message's obj.
 * If that string is not blank, it starts a ViewDataRefreshTask on it, and then it dismisses the
 * window's dialog.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.ViewDataRefreshTask;
import cn.elnorix.mobile.util.StringUtils;

final class DialogDataHandler extends Handler {

	final MbDialogViewWindow window;

	DialogDataHandler(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle data = (Bundle) message.obj;
		String result = data.getString("data");
		String jsMessage = data.getString("Message");
		if (!StringUtils.isBlank(result) && result.length() > 0) {
			new ViewDataRefreshTask(window, window.dialogData).execute(result);
		}

		// Dismissal happens whether or not any data arrived, so the dialog also closes on an empty
		// result.
		window.dismissDialog();
	}
}
