/*
 * Starts a loader for the launch window, chosen by the Bundle's "type" int, and passes it the
 * Bundle's "Text" string as its argument.
 */
package cn.elnorix.mobile.element;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import cn.elnorix.mobile.callback.LaunchLoader;
import cn.elnorix.mobile.callback.WorkListLoadTask;

final class TaskDispatchHandler extends Handler {
	// 持有Activity的弱引用,GC时可被回收.
	@SuppressWarnings("unchecked")
	private WeakReference activityRef;

	public TaskDispatchHandler(Activity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The Bundle is read before the activity check, so msg.obj must be a Bundle even after the
		// activity is gone.
		final Bundle param = (Bundle) msg.obj;
		String view = param.getString("Text");
		// Bundle.getInt returns 0 for a missing key, so a Bundle without "type" starts a
		// LaunchLoader.
		int type = param.getInt("type");
		
		if (activityRef.get() != null) {
			// The activity passed to the constructor must be an MbLaunchWindow, or this cast
			// throws.
			MbLaunchWindow activity = (MbLaunchWindow) activityRef.get();
			// Type 0 starts a LaunchLoader. Types 1 and 2 both start a WorkListLoadTask. Any other
			// value does nothing.
			switch (type) {
			case 0:
				LaunchLoader launchLoader = new LaunchLoader(activity);
				launchLoader.execute(new String[]{view});
				break;
			case 1:
				WorkListLoadTask startTask = new WorkListLoadTask(activity);
				startTask.execute(new String[]{view});
				break;
			case 2:
				WorkListLoadTask workListLoadTask = new WorkListLoadTask(activity);
				workListLoadTask.execute(new String[]{view});
				break;
			default:
				break;
			}

		}
	}
}
