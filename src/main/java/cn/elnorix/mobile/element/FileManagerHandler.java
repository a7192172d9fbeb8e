/*
 * When a message carries non-empty text, an AdapterLoader task loads that text into the window's
 * list adapter. The window's dialog is dismissed after every message, even an empty one.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.AdapterLoader;

/**
 * 文件存储管理消息处理类
 * 
 */
final class FileManagerHandler extends Handler {

	final MbFileManagerWindow window;
	
	FileManagerHandler(MbFileManagerWindow window){
		this.window = window;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null && !msg.obj.toString().equals("")) {
			new AdapterLoader(window, window.listAdapter).execute(new String[] { msg.obj.toString() });
		}
		window.dismissDialog();
	}
	
}
