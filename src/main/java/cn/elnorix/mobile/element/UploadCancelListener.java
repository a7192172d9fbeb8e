/*
 * Empties the upload window's list through its adapter's clear, with no confirmation, unless
 * ClickThrottle.tryPass refuses the tap.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class UploadCancelListener implements View.OnClickListener {
	final MbUploadWindow window;

	UploadCancelListener(MbUploadWindow uploadwindow) {
		super();
		window = uploadwindow;
	}

	@Override
	public final void onClick(View view) {
		if(!ClickThrottle.tryPass())
			return;
		window.uploadAdapter.clear();
	}

}
