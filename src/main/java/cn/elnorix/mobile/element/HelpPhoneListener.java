/*
 * On a throttled tap, opens the dialer filled with the support number through ACTION_DIAL, which
 * waits for the user to place the call.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpPhoneListener implements View.OnClickListener {
	
	final MbHelpWindow help;
	
	HelpPhoneListener(MbHelpWindow help) {
		this.help = help;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			Uri uri = Uri.parse("tel:000-00000000");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			help.startActivity(it);
		}
	}
}
