/*
 * Opens an SMS composer addressed to the contact row's getIcon value through an ACTION_SENDTO
 * smsto: intent. If no app handles the intent, the Container context shows a message saying no SMS
 * app was found. Any other failure shows the exception's message.
 */
package cn.elnorix.mobile.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.element.Container;

final class SmsClickListener implements View.OnClickListener {

	final ContactInfoView contactView;

	SmsClickListener(ContactInfoView view) {
		contactView = view;
	}

	public final void onClick(View v) {
		try {
			Uri smsToUri = Uri.parse("smsto:"+contactView.contact.getIcon());
			Intent intent = new Intent( android.content.Intent.ACTION_SENDTO,smsToUri);
			contactView.context.startActivity(intent);
		} catch (Exception e) {
			if (e instanceof ActivityNotFoundException) {
				((Container)contactView.context).postMessage("找不到可支持发送短信的应用");
			} else
				((Container)contactView.context).postMessage(e.getMessage());
		}
	}
}
