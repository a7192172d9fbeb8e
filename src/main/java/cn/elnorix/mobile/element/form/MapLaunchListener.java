/*
 * Starts the map window when an overlay field is clicked, passing the field's name, view id and
 * current value as extras. The field's context must be an MbFormWindow, because that window starts
 * the map for a result.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.MbBaiduMapWindow;
import cn.elnorix.mobile.element.MbFormWindow;

/**
 * Opens the map window for a MAPFIELD with its current value; the window's result (Overlay,
 * fieldName) comes back through MbFormWindow.onActivityResult to OverlayElement.bindAttributes.
 */
final class MapLaunchListener implements OnClickListener {
	final OverlayElement view;

	MapLaunchListener(OverlayElement view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(view.getContext(), MbBaiduMapWindow.class);
		it.putExtra("fieldName", view.getName());
		it.putExtra("fieldId", view.getViewId());
		it.putExtra("Overlay", view.getValue());
		((MbFormWindow) view.getContext()).startActivityForResult(it, 36);
	}
}
