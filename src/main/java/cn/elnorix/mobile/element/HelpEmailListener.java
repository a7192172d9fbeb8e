/*
 * On a throttled tap, starts an ACTION_SENDTO intent with a mailto URI, so an email app opens a
 * message addressed to the support mailbox.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpEmailListener implements View.OnClickListener {
	
	final MbHelpWindow help;
	
	HelpEmailListener(MbHelpWindow help) {
		this.help = help;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			Uri uri = Uri.parse("mailto:support@vendor.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			help.startActivity(it);
		}
	}
}
