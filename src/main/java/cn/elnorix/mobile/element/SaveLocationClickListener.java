/*
 * Saves the location chosen in the map field dialog on a throttled click. It strips special
 * characters from the title and detail and reads the four address spinners. It then writes the
 * joined address back to the window and calls the window's saveLocation with that address, the
 * level, the title and the detail. Finally, it stores a JSON text of the whole location as both
 * the window's result and its overlayData before closing the dialog.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class SaveLocationClickListener implements View.OnClickListener {

	final MapFieldDialog dialog;

	SaveLocationClickListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (ClickThrottle.tryPass()) {
			String detail = "";
			String title = "";
			detail = MapFieldDialog.removeSpecialChars(dialog.detailEdit.getText().toString());
			title = MapFieldDialog.removeSpecialChars(dialog.titleEdit.getText().toString());
			String country = "";
			String province = "";
			String city = "";
			String town = "";
			// Each spinner counts only if it has a selection other than 请选择, otherwise its part
			// stays empty; for example 中国, 浙江, 请选择 and no selection give 中国浙江.
			if (dialog.countrySpinner.getSelectedItem() != null && !dialog.countrySpinner.getSelectedItem().toString().equals("请选择")) {
				country = dialog.countrySpinner.getSelectedItem().toString();
			}
			if (dialog.provinceSpinner.getSelectedItem() != null && !dialog.provinceSpinner.getSelectedItem().toString().equals("请选择")) {
				province = dialog.provinceSpinner.getSelectedItem().toString();
			}
			if (dialog.citySpinner.getSelectedItem() != null && !dialog.citySpinner.getSelectedItem().toString().equals("请选择")) {
				city = dialog.citySpinner.getSelectedItem().toString();
			}
			if (dialog.townSpinner.getSelectedItem() != null && !dialog.townSpinner.getSelectedItem().toString().equals("请选择")) {
				town = dialog.townSpinner.getSelectedItem().toString();
			}
			dialog.window.addressView.setText(country + province + city + town);
			dialog.window.saveLocation(dialog.window.addressView.getText().toString(), dialog.window.level, title, detail);
			// The JSON is built by joining strings. It holds fieldid, lat, lng, level, title,
			// address, an addressInfo object with the four parts, and detail, all written as
			// quoted string values.
			dialog.window.result = "{\"fieldid\":\"" + dialog.window.fieldId + "\",\"lat\":\"" + dialog.window.latitude + "\",\"lng\":\"" + dialog.window.longitude + "\",\"level\":\"" + dialog.window.level + "\",\"title\":\"" + title + "\",\"address\":\""
					+ dialog.window.addressView.getText().toString() + "\",\"addressInfo\":{\"country\":\"" + country + "\",\"province\":\"" + province + "\",\"city\":\"" + city + "\",\"town\":\"" + town + "\"},\"detail\":\"" + detail + "\"}";
			// overlayData receives the same text as result.
			dialog.window.overlayData = dialog.window.result;
			dialog.dismiss();
		}
	}
}
