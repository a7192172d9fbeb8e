/*
 * Handles throttled taps on bottom-bar items by reading the Operation stored on the tapped
 * BottomBarItemView and passing it to the form's handleAction.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.ui.BottomBarItemView;
import cn.elnorix.mobile.util.ClickThrottle;

final class FormItemClickListener implements View.OnClickListener{
	
	final MbFormWindow form;
	
	FormItemClickListener(MbFormWindow form) {
		this.form = form;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			// The cast holds only if this listener is set on BottomBarItemView instances; any
			// other view throws ClassCastException.
			BottomBarItemView item = (BottomBarItemView)v;
			Operation action = item.getAction();
			form.handleAction(action);
		}
	}
}
