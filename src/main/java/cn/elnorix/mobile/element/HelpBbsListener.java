/*
 * On a throttled tap, opens the vendor's forum address with an ACTION_VIEW intent, and the system
 * picks the app that handles it.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpBbsListener implements View.OnClickListener {
	
	final MbHelpWindow help;
	
	HelpBbsListener(MbHelpWindow help) {
		this.help = help;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			Uri uri = Uri.parse("http://www.vendor.example/bbs");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			help.startActivity(it);
		}
	}
}
