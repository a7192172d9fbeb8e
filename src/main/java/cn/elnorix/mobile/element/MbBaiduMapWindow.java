/*
 * Lets the user place a map field's location. onCreate takes the field's name, id and saved JSON
 * from the intent, wires the three buttons and shows any saved point. setDocument receives the
 * country data, and saveLocation places a new point from the map centre. latitude and longitude
 * hold degrees and are written before mark, which always replaces every overlay with a single
 * marker at them.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.callback.CountryLoader;
import cn.elnorix.mobile.model.PoiOverlay;
import cn.elnorix.resource.Res;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 地图字段（MAPFIELD）的位置选择界面
 */
public class MbBaiduMapWindow extends Container {

	MapView mapView;
	TextView addressView;
	Document document;
	String fieldId;
	String fieldName;
	double latitude;
	double longitude;
	int level;
	int zoomLevel;
	/**
	 * Empty by default, so the length check below works when the intent has no "Overlay" extra.
	 */
	String overlayData = "";
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbbaidumapwindow);

			Intent intent = getIntent();
			fieldName = intent.getStringExtra("fieldName");
			fieldId = intent.getStringExtra("fieldId");
			if (intent.getStringExtra("Overlay") != null) {
				overlayData = intent.getStringExtra("Overlay");
			}

			mapView = (MapView) findViewById(R.id.mapView);
			addressView = (TextView) findViewById(R.id.addressView);

			Button infoButton = (Button) findViewById(R.id.mapInfoButton);
			infoButton.setText(Res.translate("label.coordinate.information"));
			infoButton.setOnClickListener(new MapInfoClickListener(this));
			Button clearButton = (Button) findViewById(R.id.mapClearButton);
			clearButton.setText(Res.translate("label.clear"));
			clearButton.setOnClickListener(new MapClearListener(this));
			Button confirmButton = (Button) findViewById(R.id.mapConfirmButton);
			confirmButton.setText(Res.translate("label.ok"));
			confirmButton.setOnClickListener(new MapConfirmListener(this));

			// The field's saved location: its address and a marker at its point.
			if (overlayData.length() > 0) {
				JSONObject saved = new JSONObject(overlayData);
				addressView.setText(saved.optString("address"));
				// "lat" without "lng" makes getDouble throw; the catch below logs it, and
				// CountryLoader is then never started.
				if (saved.has("lat")) {
					latitude = saved.getDouble("lat");
					longitude = saved.getDouble("lng");
					mark(saved.optString("title"), saved.optString("detail"));
				}
			}

			// country.xml feeds the country/province/city/town spinners of MapFieldDialog.
			new CountryLoader(this).execute();
		} catch (Exception e) {
			// Any failure while building is only logged, and the window stays as far as it got.
			Log.e(MbBaiduMapWindow.class.getName(), e.getMessage(), e);
		}
	}

	public final void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * Marks the address at the point in the middle of the map.
	 */
	public final void saveLocation(String address, int level, String title, String detail) {
		GeoPoint center = mapView.getMapCenter();
		// E6 values are microdegrees, so 39904200 becomes 39.9042.
		latitude = center.getLatitudeE6() / 1E6;
		longitude = center.getLongitudeE6() / 1E6;
		mark(title, detail);
	}

	private void mark(String title, String detail) {
		PoiOverlay overlay = new PoiOverlay(getResources().getDrawable(
				android.R.drawable.star_big_on), this);
		// Converted back to microdegrees; the int cast truncates toward zero.
		overlay.addItem(new OverlayItem(new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6)), title, detail));
		// Clearing first keeps exactly one marker on the map.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);
	}
}
