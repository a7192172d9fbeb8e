/*
 * Sends a throttled tap on the back control to the file manager's onBackPressed, so it takes the
 * same path as the system back key.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class FileManagerBackListener implements View.OnClickListener {
	final MbFileManagerWindow fileManager;
	
	FileManagerBackListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			fileManager.onBackPressed();
		}
	}
}
