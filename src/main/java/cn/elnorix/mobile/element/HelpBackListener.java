/*
 * Sends a throttled tap on the help window's back control to its onBackPressed.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class HelpBackListener implements View.OnClickListener {

	final MbHelpWindow help;
	
	HelpBackListener(MbHelpWindow help) {
		this.help = help;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			help.onBackPressed();
		}
	}
}
