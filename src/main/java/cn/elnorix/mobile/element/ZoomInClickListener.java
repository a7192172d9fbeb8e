/*
 * Raises the flow image model's zoom by 0.25 on each tap, with no upper limit, and notifies the
 * model's observers.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener{
	final MbFlowImageWindow flowImage;
	
	ZoomInClickListener(MbFlowImageWindow flowImage) {
		this.flowImage = flowImage;
	}
	
	public void onClick(View v) {
		float zoom = flowImage.imageModel.getZoom() + 0.25f;
		flowImage.imageModel.setZoom(zoom);
		flowImage.imageModel.notifyObservers();
	}
}
