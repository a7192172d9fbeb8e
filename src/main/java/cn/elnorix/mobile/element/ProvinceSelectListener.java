/*
 * Handles a province choice by writing country plus province into the map window's address view
 * and clearing the city and town lists. For a real province it loads that province's cities into
 * cityAdapter through an XmlOptionLoader while a non-cancelable spinner dialog is shown.
 */
package cn.elnorix.mobile.element;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.callback.XmlOptionLoader;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
	
	final MapFieldDialog dialog;

	ProvinceSelectListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String countryName = dialog.countrySpinner.getSelectedItem().toString();
		String provinceName = "";
		// The "请选择" entry counts as no choice, so only the country shows and nothing loads.
		if (parent.getItemAtPosition(position).toString().equals("请选择")) {
			provinceName = "";
		} else {
			provinceName = parent.getItemAtPosition(position).toString();
		}
		// No separator is used, e.g. "A" + "B" gives "AB".
		String address = countryName + provinceName;
		dialog.window.addressView.setText(address);
		// City and town are cleared so none from an earlier province remain.
		dialog.cityAdapter.clear();
		dialog.townAdapter.clear();
		if (!StringUtils.isBlank(provinceName)) {
			ProgressDialog progressDia = new ProgressDialog(dialog.owner);
			progressDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格风格为圆形进度条
			progressDia.setMessage(Res.translate("label.loading.msg"));
			progressDia.setCancelable(false);
			progressDia.show();
			// Province level uses zoom 8, between country at 4 and city at 12.
			dialog.window.zoomLevel = 8;
			XmlOptionLoader optionLoader = new XmlOptionLoader(progressDia, dialog.cityAdapter, dialog.window.document);
			optionLoader.execute("province", provinceName);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}
}
