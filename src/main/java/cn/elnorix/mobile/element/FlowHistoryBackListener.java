/*
 * Sends a throttled tap on the flow history window's back control to its onBackPressed; taps that
 * ClickThrottle refuses are dropped.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class FlowHistoryBackListener implements View.OnClickListener{
	final MbFlowHistoryWindow flowHistory;
	
	FlowHistoryBackListener(MbFlowHistoryWindow flowHistory) {
		this.flowHistory = flowHistory;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			flowHistory.onBackPressed();
		}
	}
}
