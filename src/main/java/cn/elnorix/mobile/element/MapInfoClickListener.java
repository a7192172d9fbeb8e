/*
 * On a throttled click, opens a MapFieldDialog for the map window, titled with the translated
 * coordinate-information label.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class MapInfoClickListener implements View.OnClickListener {
	
	final MbBaiduMapWindow window;
	
	MapInfoClickListener(MbBaiduMapWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		/**
		 * 连续点击的控制
		 */
		if (ClickThrottle.tryPass()) {
			// A new dialog is made on each click, so each opening reloads the country list in
			// onCreate.
			MapFieldDialog businessDia = new MapFieldDialog(window, window);
			businessDia.setTitle(Res.translate("label.coordinate.information"));
			businessDia.show();
		}
	}
	
}
