/*
 * Routes a click to the window's back handling, but only when ClickThrottle.tryPass() returns true
 * for that click.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class BackClickListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	BackClickListener(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		/**
		 * 连续点击的控制
		 */
		if (ClickThrottle.tryPass()) {
			window.onBackPressed();
		}
	}
	
}
