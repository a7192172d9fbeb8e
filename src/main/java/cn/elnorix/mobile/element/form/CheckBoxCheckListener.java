/*
 * Mirrors a check box's checked state into the OptionItem stored as its tag, so the group's option
 * objects track what the user ticks.
 */
package cn.elnorix.mobile.element.form;

import android.widget.CompoundButton;

final class CheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBoxGroup owner;

	CheckBoxCheckListener(CheckBoxGroup owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton ctrl, boolean checked) {
		OptionItem item = (OptionItem)ctrl.getTag();
		item.setSelected(checked);
	}
}
