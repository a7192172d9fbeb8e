/*
 * Observable holder of pan offsets and zoom level; each setter marks the model changed only when
 * the value differs, and observers hear of it only once a caller invokes notifyObservers.
 */
package cn.elnorix.mobile.model;

import java.util.Observable;

public final class ZoomModel extends Observable {
	private float panX;
	private float zoom;
	private float panY;
	
	public float getPanX() {
		return this.panX;
	}
	
	public void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			this.setChanged();
		}
	}

	public float getPanY() {
		return panY;
	}

	public void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			this.setChanged();
		}
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			this.setChanged();
		}
	}
	
	public float getZoomX(float aspectRatio) {
		// The axis shrunk by the aspect ratio gets the smaller zoom: with zoom 2 and ratio 0.5,
		// getZoomX gives 1 and getZoomY gives 2.
		return Math.min(this.zoom, this.zoom * aspectRatio);
	}
	
	public float getZoomY(float aspectRatio) {
		return Math.min(this.zoom, this.zoom / aspectRatio);
	}
}
