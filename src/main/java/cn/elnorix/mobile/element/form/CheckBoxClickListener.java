/*
 * Tells the hosting form window that the check box group changed when the user taps any of its
 * boxes, but only if the group has refresh-on-change set.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;

final class CheckBoxClickListener implements View.OnClickListener {
	final CheckBoxGroup owner;

	CheckBoxClickListener(CheckBoxGroup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The group's context must be an MbFormWindow here, or the cast below throws.
		if (owner.isRefreshOnChanged()) {
			((MbFormWindow)owner.context).onControlChanged(owner);
		}
	}
}
