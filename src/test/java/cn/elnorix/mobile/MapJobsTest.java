/*
 * Tests the map field and its map window: opening from a form with the stored location, choosing a
 * new place through cascading address spinners, confirming back into the form and saving,
 * clearing, and the option loader's empty case. The location travels as a JSON string in the
 * Overlay extra, with fieldName naming the field, both into the window and back in its result.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.callback.XmlOptionLoader;
import cn.elnorix.mobile.element.MbBaiduMapWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.model.PoiOverlay;
import cn.elnorix.mobile.util.ClickThrottle;

public class MapJobsTest extends AppTestBase {

	/**
	 * OLD is the stored location; its lat 30.274 and lng 120.155 give a marker at 30274000 and
	 * 120155000 micro-degrees.
	 */
	private static final String OLD = "{\"address\":\"中国浙江省杭州市\",\"lat\":\"30.274\",\"lng\":\"120.155\"}";

	private static void press(Activity activity, int id) {
		// The reset before each press keeps consecutive presses from being ignored by the
		// throttle.
		ClickThrottle.reset();
		click(activity, id);
	}

	/** Picks the row with the given text once the spinner's list has loaded. */
	private static void pick(Spinner spinner, String text) {
		ArrayAdapter items = (ArrayAdapter) spinner.getAdapter();
		// Each spinner fills only after the one above it is chosen, so the wanted text is waited
		// for.
		waitFor(() -> items.getPosition(text) >= 0);
		spinner.setSelection(items.getPosition(text));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, spinner.getSelectedItem());
	}

	/** The point of the map's one marker, in micro-degrees. */
	private static List<Integer> marker(MapView mapView) {
		PoiOverlay overlay = (PoiOverlay) mapView.getOverlays().get(0);
		assertEquals(1, overlay.size());
		// The point is read through reflection from item 0, which the overlay's createItem builds.
		GeoPoint point = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(overlay, "createItem",
				ReflectionHelpers.ClassParameter.from(int.class, 0)), "point");
		return List.of(point.getLatitudeE6(), point.getLongitudeE6());
	}

	@Test
	public void theMapFieldPicksALocationThatTheFormSavesWithTheDocument() {
		login();
		// Opened the way a view row opens its document (ItemOpenListener).
		MbFormWindow form = openForm("doc-5", "app-crm");
		BaseElement field = form.findControl("拜访地点");
		assertEquals(OLD, field.getValue());

		field.performClick();
		Intent started = shadowOf(form).peekNextStartedActivity();
		assertEquals("拜访地点", started.getStringExtra("fieldName"));
		assertEquals(OLD, started.getStringExtra("Overlay"));
		MbBaiduMapWindow map = next(form, MbBaiduMapWindow.class);
		// The window's address document loads after start, and the option loaders read from it.
		waitFor(() -> ReflectionHelpers.getField(map, "document") != null);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		assertEquals("中国浙江省杭州市", ((TextView) map.findViewById(R.id.addressView)).getText().toString());
		assertEquals(List.of(30274000, 120155000), marker(mapView));

		press(map, R.id.mapInfoButton);
		// The spinners' loaders show progress dialogs over the coordinate dialog.
		Dialog dialog = ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.getClass().getSimpleName().equals("MapFieldDialog")).findFirst().get();
		pick((Spinner) dialog.findViewById(R.id.country_S), "中国");
		pick((Spinner) dialog.findViewById(R.id.province_S), "广东省");
		pick((Spinner) dialog.findViewById(R.id.city_S), "广州市");
		pick((Spinner) dialog.findViewById(R.id.town_S), "越秀区");
		((TextView) dialog.findViewById(R.id.title_ET)).setText("客户 总部");
		((TextView) dialog.findViewById(R.id.detail_ET)).setText("3楼");
		ClickThrottle.reset();
		dialog.findViewById(R.id.mapFieldOkButton).performClick();
		// The address joins country, province, city and town; the title's space is dropped on
		// save, so 客户 总部 becomes 客户总部.
		assertEquals("中国广东省广州市越秀区", ((TextView) map.findViewById(R.id.addressView)).getText().toString());
		GeoPoint center = mapView.getMapCenter();
		// Confirming the dialog moves the single marker to the map's center.
		assertEquals(List.of(center.getLatitudeE6(), center.getLongitudeE6()), marker(mapView));

		press(map, R.id.mapConfirmButton);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		String location = field.getValue();
		assertTrue(location, location.contains("\"title\":\"客户总部\",\"address\":\"中国广东省广州市越秀区\""));
		assertTrue(location, location.contains("\"level\":\"14\""));
		// Coordinates are the center's micro-degrees divided by 1E6, written as strings, with zoom
		// level 14 saved beside them.
		assertTrue(location, location.contains("\"lat\":\"" + center.getLatitudeE6() / 1E6 + "\",\"lng\":\""
				+ center.getLongitudeE6() / 1E6 + "\""));

		// The form's first menu action saves, and the stored value must match the field exactly.
		ClickThrottle.reset();
		((LinearLayout) form.findViewById(R.id.menuBar)).getChildAt(0).performClick();
		waitFor(() -> location.equals(server.documents.get("doc-5").values.get("拜访地点")));
	}

	@Test
	public void aParentNotInTheAddressListLoadsNoOptions() {
		Intent intent = new Intent().putExtra("fieldName", "拜访地点").putExtra("Overlay", OLD);
		MbBaiduMapWindow map = start(MbBaiduMapWindow.class, intent);
		waitFor(() -> ReflectionHelpers.getField(map, "document") != null);
		ArrayAdapter cities = new ArrayAdapter(map, android.R.layout.simple_spinner_item);
		// The loader is built by hand with no first argument, filling its own adapter from the
		// window's address document.
		XmlOptionLoader loader = new XmlOptionLoader(null, cities, ReflectionHelpers.getField(map, "document"));
		loader.execute("province", "江苏省");
		waitFor(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
		// 江苏省 is not in the document's province list, so no cities load.
		assertEquals(0, cities.getCount());
	}

	@Test
	public void clearEmptiesTheLocationTheMapReturns() {
		Intent intent = new Intent().putExtra("fieldName", "拜访地点").putExtra("Overlay", OLD);
		MbBaiduMapWindow map = start(MbBaiduMapWindow.class, intent);
		press(map, R.id.mapClearButton);
		press(map, R.id.mapConfirmButton);
		Intent result = shadowOf(map).getResultIntent();
		// Clear then confirm returns an empty Overlay while keeping fieldName.
		assertEquals("", result.getStringExtra("Overlay"));
		assertEquals("拜访地点", result.getStringExtra("fieldName"));
	}
}
