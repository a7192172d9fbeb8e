// Stand-in for the Baidu Map SDK (com.baidu.mapapi.GeoPoint): it keeps the overlays it is given and
// draws nothing.
package com.baidu.mapapi;

/**
 * A point in micro-degrees (degrees * 1E6).
 */
public class GeoPoint {

	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
