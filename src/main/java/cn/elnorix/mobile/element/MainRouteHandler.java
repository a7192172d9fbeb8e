/*
 * Routes tree nodes posted to the main window by type: normal nodes open the form window and
 * forward nodes open the view window. Each passes the node's operation as the "action" extra.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.TreeNode;

final class MainRouteHandler extends Handler {
	final MbMainWindow window;

	MainRouteHandler(MbMainWindow mainwindow) {
		super();
		window = mainwindow;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Object obj = msg.obj;
		if(obj instanceof TreeNode) {
			TreeNode node = (TreeNode) obj;
			// getType must not be null here, and a node of any other type opens nothing.
			if(node.getType().equals(Operation.TYPE_NORMAL)){
				Intent intent = new Intent();
				intent.putExtra("action", node.getOperation());
				intent.setClass(window, MbFormWindow.class);
				window.startActivity(intent);
			} else if(node.getType().equals(Operation.TYPE_FORWARD)) {
				Intent intent = new Intent();
				intent.putExtra("action", node.getOperation());
				intent.setClass(window, MbViewWindow.class);
				window.startActivity(intent);
			} 
		}
	}
}
