/*
 * Checkbox click handler that copies the checkbox's new checked state into the UserFieldAdapter
 * item at the position captured when the row was bound.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class UserFieldCheckListener implements OnClickListener {
	

	final UserFieldAdapter adapter;
	private final int position;
	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox)v;
		boolean checked = cb.isChecked();
		adapter.setItemChecked(checked, position);
	}

	UserFieldCheckListener(UserFieldAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
