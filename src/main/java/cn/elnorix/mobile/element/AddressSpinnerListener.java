/*
 * Rebuilds the dialog window's address text whenever a spinner item is chosen, joining the
 * country, province and city selections with the chosen item. It also sets the window's level to
 * 14, which SaveLocationClickListener later passes on.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.AdapterView;

final class AddressSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MapFieldDialog dialog;

	AddressSpinnerListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int level = 14;
		String address = dialog.countrySpinner.getSelectedItem().toString();
		address += dialog.provinceSpinner.getSelectedItem().toString();
		address += dialog.citySpinner.getSelectedItem().toString();

		// The chosen item is appended unless it reads 请选择, which adds nothing; for example 中国, 浙江,
		// 杭州 with 请选择 chosen gives 中国浙江杭州.
		address += (parent.getItemAtPosition(position).toString().equals("请选择") ? ""
				: parent.getItemAtPosition(position).toString());
		dialog.window.addressView.setText(address);
		dialog.window.level = level;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
