/*
 * Notifies the form window that a RadioElement changed when any of its buttons is clicked, if the
 * element refreshes on change.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.MbFormWindow;

final class RadioClickListener implements OnClickListener {
	final RadioElement view;

	RadioClickListener(RadioElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// This runs on every click, including a click on the button that is already checked.
		if (this.view.isRefreshOnChanged()) {
			((MbFormWindow) this.view.context).onControlChanged(this.view);
		}
	}
}
