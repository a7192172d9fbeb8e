/*
 * Opens the form window for a tree node posted to this handler and passes the node's operation as
 * the "action" extra.
 */
package cn.elnorix.mobile.element;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import cn.elnorix.mobile.model.TreeNode;

final class FormLaunchHandler extends Handler {
	// 持有Activity的弱引用,GC时可被回收.
	@SuppressWarnings("unchecked")
	private final WeakReference activityRef;

	@SuppressWarnings("unchecked")
	public FormLaunchHandler(Activity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// If the activity has been collected, the message is dropped.
		if (activityRef.get() != null) {
			Activity activity = (Activity) activityRef.get();
			Object obj = msg.obj;

			// The node's type is not checked here, unlike in MainRouteHandler, so every TreeNode
			// opens a form; any other obj is ignored.
			if (obj instanceof TreeNode) {
				TreeNode node = (TreeNode) obj;
				Intent intent = new Intent();
				intent.putExtra("action", node.getOperation());
				intent.setClass(activity, MbFormWindow.class);
				activity.startActivity(intent);

			}

		}
	}
}
