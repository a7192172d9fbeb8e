/*
 * Reacts to a city spinner choice in the map field dialog by writing country, province and city
 * into the map window's address view and emptying the town list. For a real city it loads that
 * city's towns into townAdapter through an XmlOptionLoader while a non-cancelable spinner dialog
 * is shown.
 */
package cn.elnorix.mobile.element;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.callback.XmlOptionLoader;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class CitySelectListener implements AdapterView.OnItemSelectedListener {
	
	final MapFieldDialog dialog;
	
	CitySelectListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String countryName = dialog.countrySpinner.getSelectedItem().toString();
		String provinceName = dialog.provinceSpinner.getSelectedItem().toString();
		String cityName = "";
		// The "请选择" entry counts as no choice, so cityName stays empty and no load starts.
		if (parent.getItemAtPosition(position).toString().equals("请选择")) {
			cityName = "";
		} else {
			cityName = parent.getItemAtPosition(position).toString();
		}
		// Names are joined with no separator, e.g. "A" + "B" + "C" gives "ABC"; with no city it is
		// country plus province only.
		String address = countryName + provinceName + cityName;
		dialog.window.addressView.setText(address);
		// Old towns are cleared even when no new city is chosen.
		dialog.townAdapter.clear();
		if (!StringUtils.isBlank(cityName)) {
			ProgressDialog progressDia = new ProgressDialog(dialog.owner);
			progressDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格风格为圆形进度条
			progressDia.setMessage(Res.translate("label.loading.msg"));
			progressDia.setCancelable(false);
			progressDia.show();
			// City level uses zoom 12, against 8 for province and 4 for country.
			dialog.window.zoomLevel = 12;
			XmlOptionLoader optionLoader = new XmlOptionLoader(progressDia, dialog.townAdapter, dialog.window.document);
			optionLoader.execute("city", cityName);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}
}
