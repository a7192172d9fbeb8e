package cn.elnorix.mobile.model;

import java.util.Observable;

/**
 * Setters only mark the model as changed. Observers are told nothing until the caller calls
 * notifyObservers().
 */
public final class ZoomModel extends Observable {
	private float currentScale;
	private float maxScale;
	private float minScale;
	
	public float getCurrentScale() {
		return this.currentScale;
	}
	
	public void setCurrentScale(float scale) {
		// An equal value leaves the changed flag untouched, so no notification follows.
		if (scale != this.currentScale) {
			this.currentScale = scale;
			this.setChanged();
		}
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minScale) {
		if (minScale != this.minScale) {
			this.minScale = minScale;
			this.setChanged();
		}
	}

	public float getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(float maxScale) {
		if (maxScale != this.maxScale) {
			this.maxScale = maxScale;
			this.setChanged();
		}
	}
	
	public float zoomIn(float step) {
		return Math.min(this.maxScale, this.maxScale * step);
	}
	
	public float zoomOut(float step) {
		return Math.min(this.maxScale, this.maxScale / step);
	}
}
