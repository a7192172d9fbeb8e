/*
 * Receives the file manager's server replies on the handler's thread and starts a
 * FileManagerLoader with the reply text only when the text contains "<FILES".
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.FileManagerLoader;

final class FileManagerMessageHandler extends Handler {
	final MbFileManagerWindow fileManager;
	
	FileManagerMessageHandler(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void handleMessage(Message msg) {
		if (msg.obj != null && !msg.obj.toString().equals("")) {
			if (msg.obj.toString().indexOf("<FILES") != -1) {
				new FileManagerLoader(
						fileManager, fileManager.fileAdapter,
						fileManager.pathText).execute(new String[] { msg.obj.toString() });
			}
		}
		// This runs for every message, including null, empty or unmatched ones, so the window's
		// dialog closes whether or not a load starts.
		fileManager.dismissDialog();
	}
}
