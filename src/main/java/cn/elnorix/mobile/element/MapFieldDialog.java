/*
 * A dialog over the map window with four cascading spinners for country, province, city and town,
 * plus title and detail fields. onCreate wires each spinner to its own listener. The country,
 * province and city listeners clear the lists below them, fill the next one through an
 * XmlOptionLoader, and update the map window's address view and zoom level. The chain starts at
 * the end of onCreate, which loads the country list without a progress dialog, and the OK and
 * cancel buttons go to SaveLocationClickListener and DismissClickListener.
 */
package cn.elnorix.mobile.element;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.callback.XmlOptionLoader;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class MapFieldDialog extends Dialog {
	
	/**
	 * Map window whose document feeds every loader and whose addressView and zoomLevel the
	 * listeners change.
	 */
	final MbBaiduMapWindow window;
	
	/**
	 * Context for the adapters and progress dialogs, and the dialog's parent.
	 */
	MbBaiduMapWindow owner;

	/**
	 * Package-private so the select listeners can read the current choices.
	 */
	Spinner countrySpinner;
	private ArrayAdapter countryAdapter;
	private Button okButton;
	private Button cancelButton;
	EditText titleEdit;
	EditText detailEdit;

	Spinner provinceSpinner;
	/**
	 * Package-private so the listeners can clear and refill the lower lists.
	 */
	ArrayAdapter provinceAdapter;
	Spinner citySpinner;
	ArrayAdapter cityAdapter;
	Spinner townSpinner;
	ArrayAdapter townAdapter;
	
	private TextView countryLabel;
	private TextView provinceLabel;
	private TextView cityLabel;
	private TextView townLabel;
	private TextView titleLabel;
	private TextView detailLabel;
	
	/**
	 * MapInfoClickListener passes its window as both arguments.
	 */
	public MapFieldDialog(MbBaiduMapWindow window, MbBaiduMapWindow mbBaiduMapWindow) {
		super(mbBaiduMapWindow);
		this.window = window;
		this.owner = mbBaiduMapWindow;
	}

	// 去掉文本中的空格及 URL 特殊字符，空文本返回 ""
	static String removeSpecialChars(String text) {
		// Removes space, +, /, ?, %, #, & and =, e.g. "A B/C?x=1" becomes "ABCx1". One replace
		// pass removes them all, so the loop runs once. Blank input returns "".
		if (!StringUtils.isBlank(text)) {
			while (text.indexOf(" ") != -1 || text.indexOf("+") != -1 || text.indexOf("/") != -1 || text.indexOf("?") != -1
					|| text.indexOf("%") != -1 || text.indexOf("#") != -1 || text.indexOf("&") != -1 || text.indexOf("=") != -1) {
				text = text.replace(" ", "").replace("+", "").replace("/", "").replace("?", "").replace("%", "")
						.replace("#", "").replace("&", "").replace("=", "");
			}
			return text;
		}
		return "";
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Views exist only after setContentView, so every findViewById call follows it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapfielddialog);

		countryLabel = (TextView) findViewById(R.id.country_TV);
		countryLabel.setText(Res.translate("label.country") + "：");
		countrySpinner = (Spinner) findViewById(R.id.country_S);
		// Adapters start empty; the XmlOptionLoader runs fill them.
		countryAdapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this));
		
		provinceLabel = (TextView) findViewById(R.id.province_TV);
		provinceLabel.setText(Res.translate("label.province") + "：");
		provinceSpinner = (Spinner) findViewById(R.id.province_S);
		provinceAdapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		
		cityLabel = (TextView) findViewById(R.id.city_TV);
		cityLabel.setText(Res.translate("label.city") + "：");
		citySpinner = (Spinner) findViewById(R.id.city_S);
		cityAdapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));

		townLabel = (TextView) findViewById(R.id.town_TV);
		townLabel.setText(Res.translate("label.town") + "：");
		townSpinner = (Spinner) findViewById(R.id.town_S);
		townAdapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item);
		townAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		townSpinner.setAdapter(townAdapter);
		// Town choices go to AddressSpinnerListener rather than to a loader, since no level lies
		// below town.
		townSpinner.setOnItemSelectedListener(new AddressSpinnerListener(this));
		
		titleLabel = (TextView) findViewById(R.id.title_TV);
		titleLabel.setText(Res.translate("label.title") + "：");
		titleEdit = (EditText) findViewById(R.id.title_ET);
		detailLabel = (TextView) findViewById(R.id.detail_TV);
		detailLabel.setText(Res.translate("label.content") + "：");
		detailEdit = (EditText) findViewById(R.id.detail_ET);
		
		okButton = (Button) findViewById(R.id.mapFieldOkButton);
		okButton.setText(Res.translate("label.ok"));
		// Title and detail edits stay package-private, which lets the save listener read them.
		okButton.setOnClickListener(new SaveLocationClickListener(this));
		cancelButton = (Button) findViewById(R.id.mapFieldCancelButton);
		cancelButton.setText(Res.translate("label.cancel"));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		
		// A null progress dialog means the first load shows no spinner; key "country" goes with an
		// empty name, while the listeners always pass a non-blank one.
		XmlOptionLoader optionLoader = new XmlOptionLoader(null, countryAdapter, window.document);
		optionLoader.execute("country", "");
	}

	
}
