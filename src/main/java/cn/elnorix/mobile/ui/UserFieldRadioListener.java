/*
 * Records the tapped radio button's OptionItem tag as the dialog's selection. Nothing is written
 * to the input until OK is pressed.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.RadioButton;

import cn.elnorix.mobile.element.form.OptionItem;

final class UserFieldRadioListener implements View.OnClickListener {

	final UserFieldDialog dialog;

	UserFieldRadioListener(final UserFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {

		RadioButton rb = (RadioButton) v;
		// Only buttons tagged with an OptionItem in onCreate get this listener, so the cast holds.
		dialog.selectedOption = (OptionItem) rb.getTag();
	}
}
