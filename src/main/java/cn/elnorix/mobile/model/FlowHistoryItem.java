/*
 * Holds one history row's cell values, which callers fill through getValues, and a detail flag
 * that starts false and flips on every toggle call.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row (TR) of the flow history: its TD cells as TextValues, and whether its detail lines are
 * shown.
 */
public final class FlowHistoryItem implements Serializable {

	private ArrayList values = new ArrayList();

	private boolean visible;

	public ArrayList getValues() {
		return values;
	}

	public boolean isVisible() {
		return visible;
	}

	public void toggle() {
		visible = !visible;
	}
}
