package cn.elnorix.mobile.listener;

import android.view.MotionEvent;
import android.view.View;

import cn.elnorix.mobile.model.ZoomModel;

/**
 * Drag-to-pan listener: each move shifts the model by the finger's travel as a fraction of the
 * view size, then notifies observers.
 */
public final class PanTouchListener implements View.OnTouchListener {
	// Remember the last point position for dragging
	private float lastX, lastY;
	// Current touch mode
	private int mode = TouchMode.PRIMARY;

	private ZoomModel model;

	public final void setModel(ZoomModel model) {
		this.model = model;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float curX = event.getX();
		float curY = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Seeding the last point here keeps the first move from jumping from a stale
				// position.
				lastX = curX;
				lastY = curY;
				break;
			case MotionEvent.ACTION_MOVE:
				// Shift the model by the drag distance relative to the view size
				float dx = (curX - lastX) / v.getWidth();
				float dy = (curY - lastY) / v.getHeight();
				// A 50 px drag right on a 500 px wide view lowers pan X by 0.1.
				model.setPanX(model.getPanX() - dx);
				model.setPanY(model.getPanY() - dy);
				model.notifyObservers();
				// Only the step since the previous event is applied on the next move.
				lastX = curX;
				lastY = curY;
				break;
		}

		return true; // indicate event was handled
	}

}
