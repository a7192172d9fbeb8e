/*
 * Handles the clear button of a SelectInput by emptying the shown text, deselecting every item
 * and, if the element has refresh-on-change set, telling the hosting form window.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.ClickThrottle;

final class SelectClearListener implements View.OnClickListener {
	final SelectInput owner;

	SelectClearListener(SelectInput owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}

		// Both steps are needed, since clearSelection leaves the text alone and getValue reads
		// only the selected flags.
		owner.input.setText(""); //$NON-NLS-1$
		owner.clearSelection();

		if (owner.isRefreshOnChanged()) {
			((MbFormWindow)v.getContext()).onControlChanged(owner);
		}
	}
}
