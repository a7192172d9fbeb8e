/*
 * Lowers the flow image zoom by 0.25 on each tap, but only while it is above 0.25, so it stays
 * above zero. Starting from 1.0, taps give 0.75, 0.5 and 0.25, and then do nothing.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
	final MbFlowImageWindow flowImage;
	
	ZoomOutClickListener(MbFlowImageWindow flowImage) {
		this.flowImage = flowImage;
	}
	
	public void onClick(View v) {
		if (flowImage.imageModel.getZoom() > 0.25f) {
			float zoom = flowImage.imageModel.getZoom() - 0.25f;
			flowImage.imageModel.setZoom(zoom);
			flowImage.imageModel.notifyObservers();
		}
	}
}
