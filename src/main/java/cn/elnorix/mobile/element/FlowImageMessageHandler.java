/*
 * Treats each message's payload as an image URL and starts an ImageLoadTask that loads it into the
 * flow image window.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class FlowImageMessageHandler extends Handler {
	final MbFlowImageWindow flowImage;
	
	FlowImageMessageHandler(MbFlowImageWindow flowImage) {
		this.flowImage = flowImage;
	}
	
	public void handleMessage(Message msg) {
		new ImageLoadTask(flowImage).execute(new String[] { msg.obj
				.toString() });
	}
}
