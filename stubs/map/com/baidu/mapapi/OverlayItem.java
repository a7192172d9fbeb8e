// Stand-in for the Baidu Map SDK (com.baidu.mapapi.OverlayItem): it keeps the overlays it is given
// and draws nothing.
package com.baidu.mapapi;

public class OverlayItem {

	private GeoPoint point;
	private String title;
	private String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
