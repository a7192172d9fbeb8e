/*
 * Sends a throttled tap on the flow image window's back control to its onBackPressed; refused taps
 * are dropped.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class FlowImageBackListener implements View.OnClickListener{
	final MbFlowImageWindow flowImage;
	
	FlowImageBackListener(MbFlowImageWindow flowImage) {
		this.flowImage = flowImage;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			flowImage.onBackPressed();
		}
	}		

}
