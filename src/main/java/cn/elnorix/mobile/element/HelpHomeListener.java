/*
 * On a throttled tap, opens the vendor home page in whichever app handles ACTION_VIEW for web
 * addresses, usually a browser.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpHomeListener implements View.OnClickListener{
	
	final MbHelpWindow help;
	
	HelpHomeListener(MbHelpWindow help) {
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
