/*
 * On a throttled click, returns the map window's overlay data to its caller as an OK result, then
 * finishes the window through ActivityApplication.
 */
package cn.elnorix.mobile.element;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.util.ClickThrottle;

final class MapConfirmListener implements View.OnClickListener {
	
	final MbBaiduMapWindow window;
	
	MapConfirmListener(MbBaiduMapWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		/**
		 * 连续点击的控制
		 */
		if (ClickThrottle.tryPass()) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("Overlay", window.overlayData);
			// fieldName is added only when it is non-null and non-empty.
			if(window.fieldName != null && !"".equals(window.fieldName)){
				returnIntent.putExtra("fieldName", window.fieldName);
			}

			// The result is set before finishing so the caller receives it.
			window.setResult(Activity.RESULT_OK, returnIntent);

			ActivityApplication.getInstance().finishActivity(window);
		}
	}
	
}
