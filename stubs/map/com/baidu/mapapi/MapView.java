// Stand-in for the Baidu Map SDK (com.baidu.mapapi.MapView): it keeps the overlays it is given and
// the centre it shows, and draws nothing.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private List overlays = new ArrayList();

	/** Where the map is centred; nothing here pans it. */
	private GeoPoint mapCenter = new GeoPoint(39915000, 116404000);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}
}
