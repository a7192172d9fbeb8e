/*
 * Sends a click on the file browser's back button to the window's onBackPressed.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

/**
 * 文件管理器界面的返回按钮CLICK事件的监听器
 */
final class BrowseBackClickListener implements View.OnClickListener {

	final MbBrowseFileWindow window;

	BrowseBackClickListener(MbBrowseFileWindow mbBrowseFileWindow) {
		this.window = mbBrowseFileWindow;
	}

	public final void onClick(View v) {
		// The call runs only when ClickThrottle.tryPass returns true, so a click it rejects is
		// simply dropped.
		if (ClickThrottle.tryPass()) {
			window.onBackPressed();
		}
	}
}
