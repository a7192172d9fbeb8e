// Stand-in for the Baidu Map SDK (com.baidu.mapapi.ItemizedOverlay): it keeps the overlays it is
// given and draws nothing.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay {

	private Drawable defaultMarker;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Puts the bottom centre of the marker on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	/**
	 * The real map re-reads size() and createItem(int) here; nothing is drawn, so nothing is read.
	 */
	protected final void populate() {
	}

	protected abstract OverlayItem createItem(int i);

	protected boolean onTap(int i) {
		return false;
	}

	public abstract int size();
}
