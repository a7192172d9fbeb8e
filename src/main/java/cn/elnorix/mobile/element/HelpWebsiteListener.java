/*
 * On a throttled tap, opens the vendor website with an ACTION_VIEW intent; it is the same address
 * HelpHomeListener opens.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpWebsiteListener implements View.OnClickListener {
	
	final MbHelpWindow help;

	HelpWebsiteListener(MbHelpWindow help) {
		this.help = help;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			Uri uri = Uri.parse("http://www.vendor.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			help.startActivity(it);
		}
	}
}
