/*
 * Click handler for a department row checkbox: it reads the row position stored in the checkbox
 * tag and copies the checkbox's new checked state onto that adapter item.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import cn.elnorix.mobile.element.form.OptionItem;

final class DepartmentCheckListener implements OnClickListener {
	final DepartmentTreeAdapter adapter;
	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox)v;
		boolean checked = cb.isChecked();
		int position = (Integer) cb.getTag();
		OptionItem item = (OptionItem) adapter.items.get(position);
		item.setChecked(checked);
	}

	DepartmentCheckListener(DepartmentTreeAdapter adapter) {
		this.adapter = adapter;
	}
}
