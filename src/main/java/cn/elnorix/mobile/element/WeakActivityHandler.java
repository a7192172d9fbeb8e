/*
 * Handles form replies while holding the activity only through a WeakReference, so a queued
 * message does not keep the window reachable. Once the activity has been collected, the message is
 * dropped.
 */
package cn.elnorix.mobile.element;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.FormLoader;
import cn.elnorix.mobile.util.StringUtils;

import java.lang.ref.WeakReference;

final class WeakActivityHandler extends Handler {
	private WeakReference activityRef;

	public WeakActivityHandler(Activity activity) {
		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = (Bundle) msg.obj;
		String body = (data.getString("Text"));
		if (activityRef.get() != null) {
			// The held activity must be an MbFormWindow, even though the constructor accepts any
			// Activity.
			MbFormWindow form = (MbFormWindow) activityRef.get();
			String message = data.getString("Message");
			if (message != null) {
				// The server's "Message" is shown only when the body is blank or does not start
				// with "<JM".
				if (StringUtils.isBlank(body)
						|| !(body.startsWith("<JM"))) {
					form.showMessage(message);
				}
			}
			if (msg.obj != null && !msg.obj.toString().equals("")) {
				if (msg.obj.toString().indexOf("<F") != -1
						|| msg.obj.toString().indexOf("<JM") != -1) {
					new FormLoader(form).execute(new String[] { body });
				}
			}
			form.dismissDialog();
		}
	}
}
