/*
 * On a throttled click, empties the map window's overlay data and address text and removes the
 * overlays from its map view.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class MapClearListener implements View.OnClickListener {
	
	final MbBaiduMapWindow window;
	
	MapClearListener(MbBaiduMapWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		/**
		 * 连续点击的控制
		 */
		if (ClickThrottle.tryPass()) {
			// MapConfirmListener returns overlayData, so a confirm after clearing returns "".
			window.overlayData = "";
			window.addressView.setText("");
			window.mapView.getOverlays().clear();
		}
	}
	
}
