/*
 * Handles a country choice by showing the country name as the address and clearing the province,
 * city and town lists below it. For a real country it starts an XmlOptionLoader that fills
 * provinceAdapter while a non-cancelable spinner dialog is up.
 */
package cn.elnorix.mobile.element;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.callback.XmlOptionLoader;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class CountrySelectListener implements AdapterView.OnItemSelectedListener {
	
	final MapFieldDialog dialog;
	
	CountrySelectListener(MapFieldDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String str = "";
		// The "请选择" entry counts as no choice, which leaves the address empty and loads nothing.
		if (parent.getItemAtPosition(position).toString().equals("请选择")) {
			str = "";
		} else {
			str = parent.getItemAtPosition(position).toString();
		}
		dialog.window.addressView.setText(str);
		// All three lower lists are cleared so no province, city or town from an earlier country
		// remains.
		dialog.provinceAdapter.clear();
		dialog.cityAdapter.clear();
		dialog.townAdapter.clear();
		if (!StringUtils.isBlank(str)) {
			ProgressDialog progressDia = new ProgressDialog(dialog.owner);
			progressDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格风格为圆形进度条
			progressDia.setMessage(Res.translate("label.loading.msg"));
			progressDia.setCancelable(false);
			progressDia.show();
			// Country is the widest of the three zoom levels the listeners set.
			dialog.window.zoomLevel = 4;
			XmlOptionLoader optionLoader = new XmlOptionLoader(progressDia, dialog.provinceAdapter, dialog.window.document);
			optionLoader.execute("country", str);
		}
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}
}
