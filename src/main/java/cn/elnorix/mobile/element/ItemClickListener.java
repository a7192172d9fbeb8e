/*
 * Passes a throttled click on a bottom bar item to the window's performAction, with the Operation
 * that the BottomBarItemView holds.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.ui.BottomBarItemView;
import cn.elnorix.mobile.util.ClickThrottle;

final class ItemClickListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	ItemClickListener(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		/**
		 * 连续点击的控制
		 */
		if (ClickThrottle.tryPass()) {
			// The clicked view must be a BottomBarItemView; any other view fails this cast.
			BottomBarItemView itemView = (BottomBarItemView) v;
			Operation operation = itemView.getAction();
			window.performAction(operation);
		}
	}
	
}
